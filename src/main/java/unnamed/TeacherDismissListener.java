package unnamed;

import android.content.DialogInterface;

class TeacherDismissListener implements DialogInterface.OnDismissListener {
    final TeacherRecommendController controller;

    TeacherDismissListener(TeacherRecommendController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Marks the loading spinner as closed so that a late TrainingStatusTask result is ignored.
        this.controller.teacherDismissed = true;
    }
}
