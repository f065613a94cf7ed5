/*
 * Handles a tap on the WeChat option of the payment chooser. It records an analytics event when a
 * notifier is set, sets the shared loading state, builds a pay request for the WeChat channel and
 * price, passes it to the result handler if there is one, and closes the chooser.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.payment.PayChannel;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

class WechatPayClickListener
    implements android.view.View.OnClickListener
{
    final DialogCreators.PayDialogCreator owner;

    WechatPayClickListener(DialogCreators.PayDialogCreator creator)
    {
        owner = creator;
    }

    @Override
    public void onClick(View view)
    {
        // Tracking is skipped when setNotifier was not called, and the payment still goes ahead.
        if (owner.notifier != null)
        {
            AnalyticsUtils.trackEventByResId(0x7f070158, owner.notifier);
        }
        // This writes a static field that other code shares, so global state changes before the
        // request goes out.
        ObtezoUtils.LOADING_STATE = 3;
        // The price comes from getWechatPrice(), the same value show() formats for the WeChat row.
        PayRequest payInfo = owner.createPayInfo(PayChannel.WECHAT, owner.getWechatPrice());
        if (payInfo != null)
        {
            // With no handler the request is dropped, but the dialog still closes.
            if (owner.getPayResultHandler() != null)
            {
                owner.getPayResultHandler().onPayOrder(payInfo);
            }
            owner.dismiss();
        }
    }
}
