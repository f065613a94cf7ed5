/*
 * Posted by ChargeTask after a successful charge to hide the soft keyboard from the code field's
 * window; it reaches the fragment through task.owner, so the fragment must still be attached when
 * it runs.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardRunnable implements Runnable {
    final CodeChargeFragment.ChargeTask task;

    HideKeyboardRunnable(CodeChargeFragment.ChargeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ((InputMethodManager) task.owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(task.owner.codeInput.getWindowToken(), 0);
    }
}
