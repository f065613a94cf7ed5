/*
 * Timer task that passes ConvertGoodsRedirectRunnable to the activity's UI thread, because
 * TimerTask.run executes on the Timer's own thread.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ConvertGoodsActivity;

import java.util.TimerTask;

public class ConvertGoodsTimerTask extends TimerTask {

    final ConvertGoodsActivity activity;

    public ConvertGoodsTimerTask(ConvertGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new ConvertGoodsRedirectRunnable(this));
    }
}
