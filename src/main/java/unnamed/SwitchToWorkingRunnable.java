/*
 * Runnable that replaces the current fragment with a new subject-tutor working fragment, hiding
 * its hint when the student is ready. It sets connectionState to 2 and then sends the canvas size
 * through the white-board manager. Unlike the waiting switch, it does not check the current
 * fragment, so every run builds a new one.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardSubjectTutorActivity;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketModel;

public class SwitchToWorkingRunnable implements Runnable {
    final WhiteBoardSubjectTutorActivity activity;

    public SwitchToWorkingRunnable(WhiteBoardSubjectTutorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WorkingFragment workingFragment = new WorkingFragment();
        workingFragment.setType(WhiteBoardSocketModel.WhiteBoardType.SubjectTutor);
        workingFragment.setHintHidden(WhiteBoardSubjectTutorActivity.isStudentReady(activity));
        Logger.error("", "switchToWorkingFragment workingfragment()=" + workingFragment);
        activity.connectionState = 2;
        activity.switchFragment(workingFragment);
        activity.whiteBoardManager.sendCanvasSize(activity.canvasSize);
    }
}
