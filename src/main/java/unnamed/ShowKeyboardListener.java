/*
 * A click on the input container asks the input method manager to show the soft keyboard for the
 * code field. Clicks that arrive after the fragment has lost its activity are ignored.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardListener implements View.OnClickListener {
    final CodeChargeFragment owner;

    ShowKeyboardListener(CodeChargeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = owner.getActivity();
        if (activity != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT marks this as an implicit request, which the system may decline.
            inputManager.showSoftInput(owner.codeInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
