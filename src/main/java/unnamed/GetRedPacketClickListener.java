/*
 * Red-packet click. A user whose login status is anything but ACCOUNT_LOGIN_SUCCESS_S is sent to
 * RegisterActivity and this screen stays open; a logged-in user starts the activity's rotation
 * through startRotatingStatic.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.GetRedPacketActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

public class GetRedPacketClickListener implements View.OnClickListener {
    final GetRedPacketActivity activity;

    public GetRedPacketClickListener(GetRedPacketActivity getRedPacketActivity) {
        this.activity = getRedPacketActivity;
    }

    public void onClick(View v) {
        // Every other LoginStatus value counts as logged out here.
        if (LeshangxueApplication.getInstance().getLoginStatus() != ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
            this.activity.startActivity(new Intent(this.activity, RegisterActivity.class));
        } else {
            GetRedPacketActivity.startRotatingStatic(this.activity);
        }
    }
}
