/*
 * Receives message 35191, which SettingsClearCacheThread sends once logout returns. On the
 * handler's thread it clears the login state, posts the close-activity event and starts
 * MainActivity. pendingIndex, written by that thread, decides whether the logged-out toast is
 * shown first.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.SettingsActivity;

public class SettingsClearCacheHandler extends Handler {

    final SettingsActivity activity;

    public SettingsClearCacheHandler(SettingsActivity act) {
        this.activity = act;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Must equal the code sent by SettingsClearCacheThread; every other code is ignored.
            case 35191:
                activity.setTranslucentStatus(true);
                try {
                    // A pendingIndex of 0 shows the long toast before clearing; any other value
                    // clears without it.
                    if (activity.pendingIndex == 0) {
                        Toast.makeText(activity, "已退出登录", Toast.LENGTH_LONG)
                                .show();
                        SettingsActivity.clearLoginStateOf(activity);
                    } else {
                        SettingsActivity.clearLoginStateOf(activity);
                    }
                } catch (Exception e) {
                    // A failure while clearing is only logged; the code below still runs, so
                    // MainActivity is started either way.
                    Logger.error(
                            "SettingsActivity",
                            "error clearing current status, " + e.toString());
                }
                activity.postCloseActivityEvent();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
