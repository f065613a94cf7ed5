/*
 * Runnable that shows a toast saying the teacher has entered and the course starts soon. If the
 * working fragment is showing, it also updates that fragment's hint according to whether the
 * student is ready.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardSubjectTutorActivity;

public class TutorEnteredNotifier implements Runnable {
    final WhiteBoardSubjectTutorActivity activity;

    public TutorEnteredNotifier(WhiteBoardSubjectTutorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.show("老师已进入课堂，课程马上开始", 5000, 0);
        if (activity.currentFragment instanceof WorkingFragment) {
            ((WorkingFragment) activity.currentFragment).setHintHidden(WhiteBoardSubjectTutorActivity.isStudentReady(activity));
        }
    }
}
