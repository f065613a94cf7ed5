/*
 * Runnable that cleans up the white-board manager, then shows a dialog saying the course was
 * exited because the account started tutoring somewhere else. The dialog's only button finishes
 * the activity.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardSubjectTutorActivity;

public class LoggedInElsewhereRunnable implements Runnable {
    final WhiteBoardSubjectTutorActivity activity;

    public LoggedInElsewhereRunnable(WhiteBoardSubjectTutorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Cleanup comes first, so the session is already stopped while the user reads the dialog.
        activity.whiteBoardManager.cleanUp();
        CommonDialog confirmDialog = new CommonDialog(activity);
        confirmDialog.setTitle("您已退出课程");
        confirmDialog.setMessage("您的账号在另一处发起了辅导");
        confirmDialog.setNegativeButton("", new LoggedInElsewhereDialogListener(this));
        confirmDialog.createDialog(false).show();
    }
}
