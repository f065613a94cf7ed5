/*
 * Stores the raw reply in pendingPassword before sending message 29048, so PasswordSettingHandler
 * finds it there when the message arrives.
 */
package unnamed;

import com.android.volley.Response;
import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;

public class PasswordResponseListener implements Response.Listener<String> {
    final PasswordSettingActivity activity;

    public PasswordResponseListener(final PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.pendingPassword = response;
        PasswordSettingActivity.getHandler(activity).sendEmptyMessage(29048);
    }
}
