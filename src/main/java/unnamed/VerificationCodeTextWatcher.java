/*
 * Keeps the verification submit controls in line with the code input. After every edit, the submit
 * layout and the submit view are both enabled once the text has 6 or more characters, and both
 * disabled otherwise.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.obtezo.zuoyeshenqi.afanti.activity.VerificationActivity;

public class VerificationCodeTextWatcher implements TextWatcher {
    final VerificationActivity activity;

    public VerificationCodeTextWatcher(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // For example, "12345" keeps submit disabled, while "123456" or anything longer enables
        // it.
        if (editable.length() >= 6) {
            VerificationActivity.getSubmitLayout(this.activity).setEnabled(true);
            VerificationActivity.getSubmitView(this.activity).setEnabled(true);
            return;
        }
        VerificationActivity.getSubmitLayout(this.activity).setEnabled(false);
        VerificationActivity.getSubmitView(this.activity).setEnabled(false);
    }
}
