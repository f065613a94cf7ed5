/*
 * Dialog button callback that closes the dialog and then opens UserTaskActivity from the helper's
 * activity.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.UserTaskActivity;

class UserTaskStartListener implements DialogCreators.AlertDialogCreator.ButtonCallback {
    final SubmitPostHelper helper;

    UserTaskStartListener(SubmitPostHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        helper.activity.startActivity(new Intent(
                helper.activity, UserTaskActivity.class));
    }
}
