/*
 * On a failed request, logs the error, clears pendingPassword, and sends message 29048.
 * PasswordSettingHandler then runs the same path as for a reply, but with no reply text.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;

public class PasswordErrorListener implements Response.ErrorListener {
    final PasswordSettingActivity activity;

    public PasswordErrorListener(final PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.verbose("PasswordSettingActivity", "Error " + volleyError);
        activity.pendingPassword = null;
        PasswordSettingActivity.getHandler(activity).sendEmptyMessage(29048);
    }
}
