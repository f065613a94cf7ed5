/*
 * Click handler for a user task dialog button. It dismisses the dialog it was built with, then has
 * the activity request its tasks again.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.UserTaskActivity;

public class UserTaskDialogDismissListener implements View.OnClickListener {
    final UserTaskActivity activity;
    final AlertDialog dialog;

    public UserTaskDialogDismissListener(UserTaskActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        UserTaskActivity.requestTasks(this.activity);
    }
}
