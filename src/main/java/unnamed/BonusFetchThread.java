/*
 * Background thread that requests the bonus list with first argument 0 and the activity's last
 * expire time as paging cursor. It saves the response on the activity, then posts the given task
 * to the handler to process it.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.BonusActivity;

/**
 * 请求红包数据，完成后交给handler处理
 * 
 */

public class BonusFetchThread extends Thread {
	final BonusActivity activity;
	final Handler handler;
	final Runnable task;

	public BonusFetchThread(BonusActivity activity, Handler handler,
                               Runnable r) {
		this.activity = activity;
		this.handler = handler;
		task = r;
	}

	@Override
	public void run() {
		// 调用接口请求数据
        BonusActivity.setResponse(this.activity,ConnectionManager.getInstance().getBonusList(
				0,
				BonusActivity.getLastExpireTime(this.activity)));
		handler.post(task);
	}
}
