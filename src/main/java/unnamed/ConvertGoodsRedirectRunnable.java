/*
 * Runs on the UI thread after ConvertGoodsTimerTask posts it, and reaches the activity through the
 * task's field.
 */
package unnamed;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.MallActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

/**
 * Dismisses the progress, opens the mall record page and finishes the activity.
 */
class ConvertGoodsRedirectRunnable implements Runnable {

    final ConvertGoodsTimerTask task;

    ConvertGoodsRedirectRunnable(ConvertGoodsTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.dismissProgress();
        // HAS_HISTORY is false, and the target URL is the "/get_mall_record/" path under
        // ObtezoUtils.DEFAULT_HOST.
        task.activity.startActivity(new Intent(task.activity, MallActivity.class)
                .putExtra("HAS_HISTORY", false)
                .putExtra("TARGET_URL", ObtezoUtils.DEFAULT_HOST + "/get_mall_record/"));
        // finish() comes after startActivity, so this screen is closed and pressing back does not
        // return to it.
        task.activity.finish();
    }


}
