/*
 * Runnable from the mall JavaScript bridge that acts only when checkAccountLogin passes. It then
 * sets the daily and novice task point flags in EventTracker to true and opens UserTaskActivity;
 * otherwise it does nothing.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.MallActivity.MallJsBridge;
import com.obtezo.zuoyeshenqi.afanti.activity.UserTaskActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

public class MallToTaskRunnable implements Runnable {

    final MallJsBridge holder;

    public MallToTaskRunnable(MallJsBridge holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (ObtezoUtils.checkAccountLogin(holder.activity)) {
            EventTracker.getInstance().track("LITTLE_POINT_TASK_DAILY").setValue(true);
            EventTracker.getInstance().track("LITTLE_POINT_TASK_NOVICE").setValue(true);

            holder.activity.startActivity(new Intent(holder.activity, UserTaskActivity.class));
        }
    }
}
