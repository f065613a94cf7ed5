/*
 * Handler on the charge screen's thread that routes payment messages by code. 10834 is the
 * prepared order posted by ChargeOrderThread; 42284 and 12965 carry payment outcomes as AliPayInfo
 * or PayResultHolder. A success goes to onPayInfo; a failure toasts the shared failure text and
 * queries the consume record for that order number. Unknown codes are ignored.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeBaseActivity;

public class ChargeResultHandler extends Handler {
	final ChargeBaseActivity activity;

	public ChargeResultHandler(ChargeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
	public void handleMessage(Message msg) {
		String resultString = "支付失败";
		switch (msg.what) {
		case 10834:
			// The progress is dismissed first, then the original PayRequest and its raw response
			// are handed to processRequestResponseFor.
			this.activity.dismissProgress();
			// 下单接口返回的数据
			Bundle bundle = msg.getData();
			String response = bundle.getString("RESPONSE");
			// 从msg中提取参数
			PayRequest payInfo = (PayRequest) msg.obj;
			ChargeBaseActivity.processRequestResponseFor(this.activity, payInfo, response);
			break;

		case 42284:
			AliPayInfo aliPayParam = (AliPayInfo) msg.obj;
			// A null AliPayInfo is ignored; a missing result info or any status string other than
			// "9000" is a failure.
			if (aliPayParam != null) {
				AliPayInfo.PayResult resultInfo = aliPayParam.getResultInfo();
				String sub = resultInfo != null ? resultInfo.getResultStatus() : null;
				Logger.debug("ChargeBaseActivity","alipay result " + sub);
				if (resultInfo != null && TextUtils.equals(sub, "9000")) {
					this.activity.onPayInfo(aliPayParam);
				} else {
					ToastUtil2.showShort(resultString);
					ChargeBaseActivity.queryConsumeRecordFor(this.activity, aliPayParam.getOrderNo());
				}
			}
			break;

		case 12965:
			// A null holder passes the success check to the else branch, where reading its order
			// number throws.
			PayResultHolder payResultHolder = (PayResultHolder) msg.obj;
			// 支付成功
			if (payResultHolder != null && payResultHolder.getResult() != null
					&& TextUtils.equals((String) payResultHolder.getResult().get("result"), "success")) {
				this.activity.onPayInfo(payResultHolder);
			} else {
				ToastUtil2.showShort(resultString);
				ChargeBaseActivity.queryConsumeRecordFor(this.activity, payResultHolder.getOrderNo());
			}
			break;
		}
	}
}
