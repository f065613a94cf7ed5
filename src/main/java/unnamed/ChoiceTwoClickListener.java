/*
 * Second choice in a task dialog: it records source type 2 and starts the submission.
 */
package unnamed;

import android.view.View;

class ChoiceTwoClickListener implements View.OnClickListener {
    final SubmitPostHelper helper;
    final DialogCreators.TaskDialogCreator dialog3;

    ChoiceTwoClickListener(SubmitPostHelper helper, DialogCreators.TaskDialogCreator dialog3) {
        this.helper = helper;
        this.dialog3 = dialog3;
    }

    @Override
    public void onClick(View v) {
        // The source type is set before startSubmit so the submission starts with it in place. The
        // dialog is dismissed only afterwards.
        helper.setSourceType(2);
        helper.startSubmit();
        dialog3.dismiss();
    }
}
