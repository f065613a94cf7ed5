/*
 * Marks the controller's recommend progress dialog as dismissed, so a recommend result that
 * arrives afterwards is dropped and only restores the button.
 */
package unnamed;

import android.content.DialogInterface;

class SmartDismissListener implements DialogInterface.OnDismissListener {
    final TeacherRecommendController controller;

    SmartDismissListener(TeacherRecommendController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.controller.smartDismissed = true;
    }
}
