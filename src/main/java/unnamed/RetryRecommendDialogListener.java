/*
 * Dialog retry action: dismisses the dialog, then sends another request using whichever
 * recommendMode the fragment last set.
 */
package unnamed;

import android.app.Dialog;

class RetryRecommendDialogListener implements CommonDialog.DialogButtonAction {
    final WaitingFragment fragment;

    RetryRecommendDialogListener(WaitingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        WaitingFragment.startRecommendRequest(fragment, fragment.secondaryButton, fragment.recommendMode);
    }

}
