/*
 * Opens the charge screen and closes the red-packet screen. It sets the static
 * ChargeActivity.sPayState to 7 before the start; as a static field, that value is shared by every
 * ChargeActivity rather than carried in the Intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.GetRedPacketActivity;

public class GetRedPacketChargeListener implements View.OnClickListener {
    final GetRedPacketActivity activity;

    public GetRedPacketChargeListener(GetRedPacketActivity getRedPacketActivity) {
        this.activity = getRedPacketActivity;
    }

    public void onClick(View v) {
        ChargeActivity.sPayState = 7;
        Intent intent = new Intent(this.activity, ChargeActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
