/*
 * Handles a failed teacher request while the connecting fragment is showing. It shows a status
 * line built from the failure code, then starts a RecommendTeacherTask for the same grade and
 * subject at the activity's level. The task's result goes to TeacherConnectCallback, which holds
 * this runnable so it can reach the activity.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardConnectingFragment;

public class RequestTeacherRunnable implements Runnable {
    final WhiteBoardBaseActivity activity;
    final int code;

    public RequestTeacherRunnable(WhiteBoardBaseActivity a, int c) {
        activity=a;
        code=c;
    }

    @Override
    public void run() {
        // If another fragment has already replaced the connecting one, neither the status text nor
        // the new request happens.
        if (activity.currentFragment instanceof WhiteBoardConnectingFragment) {
            String message = "";
            // Codes -3, 4, 8 and -4 each pick a short Chinese reason; any other code leaves the
            // reason empty, so only the suffix is shown.
            switch (code) {
                case -3:
                    message = "老师忙碌中";
                    break;
                case 4:
                    message = "老师暂时没思路";
                    break;
                case 8:
                    message = "老师没接听";
                    break;
                case -4:
                    message = "老师离线了";
                    break;
            }
            // The suffix is appended in every case, e.g. code 8 yields its reason followed by this
            // suffix.
            message += ",正在帮你抢其他优质老师…";
            ((WhiteBoardConnectingFragment) activity.currentFragment).setStatusText(message);
            RecommendTeacherTask task = new RecommendTeacherTask(
                    activity,
                    activity.connectInfo.tutorInfo.grade,
                    activity.connectInfo.tutorInfo.subject,
                    WhiteBoardBaseActivity.getLevel(activity),
                    new TeacherConnectCallback(this),
                    true);
            task.execute();
        }
    }
}
