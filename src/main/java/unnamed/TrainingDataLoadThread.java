/*
 * Worker thread that fetches the tutor record list for the activity's current pageIndex and stores
 * the raw result in the activity's query field.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.MyTraingActivity;

public class TrainingDataLoadThread extends Thread {

    final MyTraingActivity activity;
    final Handler handler;
    final Runnable callback;

    public TrainingDataLoadThread(MyTraingActivity myTraingActivity, Handler handler, Runnable runnable) {
        this.activity = myTraingActivity;
        this.handler = handler;
        this.callback = runnable;
    }

    @Override
    public void run() {
        this.activity.query = ConnectionManager.getInstance().getTutorRecordList(this.activity.pageIndex);
        // Posting runs the callback on the handler's thread, after query has been written, so the
        // callback can read the result.
        this.handler.post(this.callback);
    }
}
