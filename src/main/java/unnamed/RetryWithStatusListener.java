/*
 * Dialog button action that closes the dialog, then repeats the controller's teacher request using
 * its saved tracker and request type, with the stored status as the final argument.
 */
package unnamed;

import android.app.Dialog;

class RetryWithStatusListener implements CommonDialog.DialogButtonAction {
    final TeacherRecommendController controller;
    final int status;

    RetryWithStatusListener(TeacherRecommendController controller, int status) {
        this.controller = controller;
        this.status = status;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        controller.requestTeacher(controller.activityCallback, controller.requestType, status);
    }
}
