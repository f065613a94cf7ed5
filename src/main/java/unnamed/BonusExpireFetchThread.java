/*
 * Background thread that requests the bonus list with first argument 1 and the activity's last
 * expire time as cursor. It stores the response on the activity and then posts the given task to
 * the handler.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.BonusExpireActivity;

/**
 * 请求过期红包数据，完成后交给handler处理
 * 
 */

public class BonusExpireFetchThread extends Thread {
	final BonusExpireActivity activity;
	final Handler handler;
	final Runnable task;

	public BonusExpireFetchThread(BonusExpireActivity activity,
                                  Handler handler, Runnable r) {
		this.activity = activity;
		this.handler = handler;
		task = r;
	}

	@Override
	public void run() {
		// 调用接口请求数据
		BonusExpireActivity
				.setResponse(this.activity, ConnectionManager.getInstance()
						.getBonusList(
								1,
								BonusExpireActivity.getLastExpireTime(this.activity)));
		// Posted only after setResponse, so the task running on the handler's thread reads this
		// response.
		handler.post(task);
	}
}
