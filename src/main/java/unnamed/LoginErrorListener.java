/*
 * Volley error callback for the login request. It logs the error, clears the stored response and
 * posts message 29047 so LoginResultHandler reports the failure.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtezo.zuoyeshenqi.afanti.activity.LoginActivity;

public class LoginErrorListener implements Response.ErrorListener {
    final LoginActivity loginActivity;

    public LoginErrorListener(LoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.verbose("LoginActivity", "Error " + volleyError);

        loginActivity.statusMessage = null;
        LoginActivity.getHandler(loginActivity).sendEmptyMessage(29047);
    }
}
