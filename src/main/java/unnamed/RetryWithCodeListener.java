/*
 * Dialog button action that dismisses the dialog, then asks the controller to request a teacher
 * again with its saved tracker and request type, passing the stored status as the last argument.
 */
package unnamed;

import android.app.Dialog;

class RetryWithCodeListener implements CommonDialog.DialogButtonAction {
    final TeacherRecommendController controller;
    final int status;

    RetryWithCodeListener(TeacherRecommendController controller, int status) {
        this.controller = controller;
        this.status = status;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        controller.requestTeacher(controller.activityCallback, controller.requestType, status);
    }
}
