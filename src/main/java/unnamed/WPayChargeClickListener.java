/*
 * Pay button handler for the WPay charge screen. It stops until an amount is chosen, then builds a
 * PayRequest on the WPAY channel and hands it to onPayOrder.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.WPayChargeActivity;
import com.obtezo.zuoyeshenqi.afanti.payment.PayChannel;

public class WPayChargeClickListener implements View.OnClickListener {
    final WPayChargeActivity activity;

    public WPayChargeClickListener(WPayChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // -1 means no amount row is selected, so a toast asks the user to choose a charge amount.
        if (WPayChargeActivity.getSelectedIndex(this.activity) == -1) {
            ToastUtil2.showLong("请选择充值金额");
            return;
        }
        PayRequest request = new PayRequest();
        request.setChannel(PayChannel.WPAY);
        // The chosen amount is multiplied by 100, for example 30 becomes 3000, and passed to
        // setPayMode.
        request.setPayMode(((Integer) WPayChargeActivity.getAmounts(this.activity).get(WPayChargeActivity.getSelectedIndex(this.activity))).intValue() * 100);
        this.activity.onPayOrder(request);
    }
}
