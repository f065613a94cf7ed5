/*
 * Handler for the teacher screen: a message whose what is 796 closes the progress display and
 * renders the teacher from the String in obj. Every other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;

public class TeacherInfoHandler extends Handler {
    final TeacherInfoActivity activity;

    public TeacherInfoHandler(TeacherInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 796:
                activity.dismissProgress();
                // obj must be a String here, or the cast throws ClassCastException.
                String html = (String) msg.obj;
                TeacherInfoActivity.renderTeacherFrom(activity, html);
                break;
            default:
                break;
        }
    }
}
