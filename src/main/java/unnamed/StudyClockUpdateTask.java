/*
 * Runnable wrapper so StudyClockActivity.notifyStatusChanged can be posted or scheduled as a task
 * for this activity.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockActivity;

public class StudyClockUpdateTask implements Runnable {
    final StudyClockActivity activity;

    public StudyClockUpdateTask(StudyClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StudyClockActivity.notifyStatusChanged(activity);
    }
}
