/*
 * First choice in a task dialog: it records source type 1 and starts the submission.
 */
package unnamed;

import android.view.View;

class ChoiceOneClickListener implements View.OnClickListener {
    final SubmitPostHelper helper;
    final DialogCreators.TaskDialogCreator dialog2;

    ChoiceOneClickListener(SubmitPostHelper helper, DialogCreators.TaskDialogCreator dialog2) {
        this.helper = helper;
        this.dialog2 = dialog2;
    }

    @Override
    public void onClick(View v) {
        // The source type is set before startSubmit so the submission starts with it in place. The
        // dialog is dismissed only afterwards.
        helper.setSourceType(1);
        helper.startSubmit();
        dialog2.dismiss();
    }
}
