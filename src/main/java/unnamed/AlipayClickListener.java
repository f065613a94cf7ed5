/*
 * Handles a tap on the Alipay option of the payment chooser. It records an analytics event when a
 * notifier is set, sets the shared loading state, builds a pay request for the Alipay channel and
 * price, passes it to the result handler if there is one, and closes the chooser.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.payment.PayChannel;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

class AlipayClickListener
    implements android.view.View.OnClickListener
{
    final DialogCreators.PayDialogCreator owner;

    AlipayClickListener(DialogCreators.PayDialogCreator creator)
    {
        owner = creator;
    }

    @Override
    public void onClick(View view)
    {
        // The event is tracked only when setNotifier gave a target, so a chooser without one still
        // pays.
        if (owner.notifier != null)
        {
            AnalyticsUtils.trackEventByResId(0x7f070157, owner.notifier);
        }
        // This writes a static field that other code shares, so it changes global state before the
        // request is sent.
        ObtezoUtils.LOADING_STATE = 3;
        // createPayInfo pairs the channel with getAlipayPrice(), the same value show() formats for
        // the Alipay row.
        PayRequest payInfo = owner.createPayInfo(PayChannel.ALIPAY, owner.getAlipayPrice());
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
