/*
 * Starts WeChat authorization from the register screen after three checks: a one-second click
 * guard, an installed-app check and a network check. It then registers a callback for the result.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WeChatLoginClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    public WeChatLoginClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // ignore clicks within one second of the previous one
        if (RegisterActivity.getWeChatClickTime(activity) != 0 && System.currentTimeMillis()
                - RegisterActivity.getWeChatClickTime(activity) < 1000L) {
            return;
        } else {
            // The time is stored before the later checks, so a rejected click still starts a new
            // one-second window. A stored 0 means there was no earlier click.
            RegisterActivity.setWeChatClickTime(activity, System.currentTimeMillis());
        }
        if (!RegisterActivity.isAppInstalled(activity, "com.tencent.mm")) {
            ToastUtil2.showShort("未安装微信");
            return;
        }

        if (!LoginChecker.isNetworkAvailable()) {
            ToastUtil2.showShort("登录失败，请检查网络");
            return;
        }
        // The button stays disabled until WeChatAuthCallback receives a result and re-enables it.
        RegisterActivity.getWeChatButton(activity).setEnabled(false);
        SendAuth.Req req = new SendAuth.Req();
        // The request asks for the user-info scope and carries a fixed state string.
        req.scope = "snsapi_userinfo";
        req.state = "c02ca6137012e86c39effc";
        LeshangxueApplication.wxApi.sendReq(req);
        WXEntryActivity.setAuthCallback(new WeChatAuthCallback(this));
    }
}
