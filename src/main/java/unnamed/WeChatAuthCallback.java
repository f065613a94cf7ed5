/*
 * Receives the WeChat authorization result for the login listener and continues login on the
 * register screen.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.wxapi.WXEntryActivity;

class WeChatAuthCallback implements WXEntryActivity.AuthCallback {
    final WeChatLoginClickListener clickListener;

    WeChatAuthCallback(WeChatLoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAuthResult(String code) {
        // The button is re-enabled on every result, so a null or empty code only undoes the
        // disable made by the click.
        RegisterActivity.getWeChatButton(clickListener.activity).setEnabled(true);
        if (!TextUtils.isEmpty(code)) {
            clickListener.activity.startWeixinLogin(code);
        }
    }
}
