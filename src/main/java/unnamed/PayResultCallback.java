/*
 * Payment SDK callback. A non-null result map is stored in the shared PayResultHolder, which is
 * sent as message 12965 to the charge activity's handler; a null result is only logged.
 */
package unnamed;

import android.os.Message;

import com.bx.pay.backinf.PayCallback;
import com.obtezo.zuoyeshenqi.afanti.activity.ChargeBaseActivity;

import java.util.Map;

public class PayResultCallback implements PayCallback {

    final ChargeBaseActivity activity;
    final PayResultHolder resultHolder;

    public PayResultCallback(ChargeBaseActivity activity, PayResultHolder resultHolder) {
        this.activity = activity;
        this.resultHolder = resultHolder;
    }

    @Override
    public void pay(Map result) {
        Message msg;
        if (result == null) {
            Logger.debug("ChargeBaseActivity", "result is null");
        } else {
            // The message object is the holder itself, so the handler reads the result that is set
            // here.
            resultHolder.setResult(result);
            msg = new Message();
            msg.what = 12965;
            msg.obj = resultHolder;
            ChargeBaseActivity.getHandler(activity).sendMessage(msg);
        }
    }
}
