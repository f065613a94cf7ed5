/*
 * Dismisses the given task dialog when the dialog this listener is attached to is cancelled, so
 * cancelling closes it without starting a submission.
 */
package unnamed;

import android.content.DialogInterface;

class ChoiceCancelListener implements DialogInterface.OnCancelListener {
    final SubmitPostHelper helper;
    final DialogCreators.TaskDialogCreator dialog4;

    ChoiceCancelListener(SubmitPostHelper helper, DialogCreators.TaskDialogCreator dialog4) {
        this.helper = helper;
        this.dialog4 = dialog4;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog4.dismiss();
    }
}
