/*
 * Starts QQ login from the register screen after three checks: a one-second click guard, an
 * installed-app check and a network check. A failed installed-app or network check ends the click
 * with a toast.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.tencent.tauth.Tencent;

public class QqLoginClickListener implements View.OnClickListener{
    final RegisterActivity activity;
    public QqLoginClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // ignore clicks within one second of the previous one
        if (RegisterActivity.getQqClickTime(activity) != 0 && System.currentTimeMillis()
                - RegisterActivity.getQqClickTime(activity) < 1000L) {
            return;
        } else {
            // The time is stored before the later checks, so a click rejected for missing QQ or no
            // network still starts a new one-second window. A stored 0 means there was no earlier
            // click.
            RegisterActivity.setQqClickTime(activity, System.currentTimeMillis());
        }

        if (!RegisterActivity.isAppInstalled(activity, "com.tencent.mobileqq")) {
            ToastUtil2.showShort("未安装QQ");
            return;
        }

        if (!LoginChecker.isNetworkAvailable()) {
            ToastUtil2.showShort("登录失败，请检查网络");
            return;
        }

        // The button is disabled before login starts so further taps can't open a second login.
        // This listener never re-enables it.
        RegisterActivity.getQqButton(activity).setEnabled(false);
        RegisterActivity.setTencent(activity, Tencent.createInstance("YOUR_QQ_APP_ID", activity
                .getApplicationContext()));
        RegisterActivity.getTencent(activity).login(activity, "all",
                activity.new QqLoginListener(null));
    }
}
