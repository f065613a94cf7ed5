/*
 * Dialog button action that only dismisses the dialog; the stored controller is not read here.
 */
package unnamed;

import android.app.Dialog;

class NoopDismissListener implements CommonDialog.DialogButtonAction {
    final TeacherRecommendController controller;

    NoopDismissListener(TeacherRecommendController controller) {
        this.controller = controller;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
    }
}
