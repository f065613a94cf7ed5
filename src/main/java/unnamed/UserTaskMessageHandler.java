/*
 * Handler for the user task screen. It passes messages whose what is 1793 to onLoadResult and does
 * nothing for any other message code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.UserTaskActivity;

public class UserTaskMessageHandler extends Handler {
    final UserTaskActivity activity;

    public UserTaskMessageHandler(UserTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1793:
                UserTaskActivity.onLoadResult(this.activity);
            default:
        }
    }
}
