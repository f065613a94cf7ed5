/*
 * Thread that runs the Alipay PayTask with the request's signed message, lets the request parse
 * the returned string, and then sends the request as message 42284 to the charge activity's
 * handler.
 */
package unnamed;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.obtezo.zuoyeshenqi.afanti.activity.ChargeBaseActivity;

public class PayThread extends Thread {

    final ChargeBaseActivity activity;
    final AliPayInfo payRequest;

    public PayThread(ChargeBaseActivity activity, AliPayInfo message) {
        this.activity = activity;
        this.payRequest = message;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        String result = alipay.pay(payRequest.getSignMessage(), true);
        // The same AliPayInfo object carries both the signed input and, after parseResult, the
        // parsed outcome that the handler receives.
        payRequest.parseResult(result);
        Message msg = new Message();
        msg.what = 42284;
        msg.obj = payRequest;
        ChargeBaseActivity.getHandler(activity).sendMessage(msg);
    }
}
