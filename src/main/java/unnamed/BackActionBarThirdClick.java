/*
 * Click listener that calls onLoadStart on the held BackActionBarActivity on each click of its
 * view.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;

public class BackActionBarThirdClick implements View.OnClickListener {
	final BackActionBarActivity activity;

	public BackActionBarThirdClick(BackActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		activity.onLoadStart();
	}
}
