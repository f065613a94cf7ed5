/*
 * Empties the register screen's phone input when tapped. Any TextWatcher on that field sees this
 * like any other edit.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;

public class ClearInputClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    public ClearInputClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.phoneInput.setText("");
    }
}
