/*
 * Timer callback that hands the form reset to the UI thread, because a TimerTask runs on the
 * Timer's own thread and views may only be changed on the UI thread.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ConvertGoodsActivity;

import java.util.TimerTask;

public class ConvertGoodsTimerTask2 extends TimerTask {
    final ConvertGoodsActivity activity;

    public ConvertGoodsTimerTask2(ConvertGoodsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.runOnUiThread(new ConvertGoodsResetTask(this));
    }
}
