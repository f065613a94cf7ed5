/*
 * Dialog action that dismisses the dialog, then resends the request with the fragment's current
 * recommendMode; the secondary button is disabled while the request runs.
 */
package unnamed;

import android.app.Dialog;

class RetryConnectDialogListener implements CommonDialog.DialogButtonAction {
    final WaitingFragment fragment;

    RetryConnectDialogListener(WaitingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        WaitingFragment.startRecommendRequest(fragment, fragment.secondaryButton, fragment.recommendMode);
    }
}
