/*
 * Background thread that calls preparePay for one PayRequest. It sends message 10834 to the charge
 * activity's handler, with the raw response under the bundle key RESPONSE and the request as
 * msg.obj.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeBaseActivity;

/**
 * 请求下单接口
 */
public class ChargeOrderThread extends Thread {
	final ChargeBaseActivity activity;
	final PayRequest order;
	public ChargeOrderThread(ChargeBaseActivity activity,PayRequest order) {
		super();
        this.activity = activity;
        this.order = order;
    }

	@Override
	public void run() {
		// 调用接口下单
		String response = ConnectionManager.getInstance()
				.preparePay(this.order);
		// 将下单的结果返回给下单界面
		Message msg = Message.obtain();
		// Must match the 10834 case in ChargeResultHandler.
		msg.what = 10834;
		Bundle bundle = new Bundle();
		bundle.putString("RESPONSE", response);
		msg.setData(bundle);
		msg.obj = this.order;
		ChargeBaseActivity.getHandler(this.activity).sendMessage(msg);
	}
}
