/*
 * Volley success callback for the login request. The raw response is stored in statusMessage
 * before message 29047 is posted, because the handler reads it from the activity.
 */
package unnamed;

import com.android.volley.Response;
import com.obtezo.zuoyeshenqi.afanti.activity.LoginActivity;

public class LoginSuccessListener implements Response.Listener<String> {
    final LoginActivity loginActivity;

    public LoginSuccessListener(LoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public void onResponse(String response) {
        loginActivity.statusMessage = response;
        LoginActivity.getHandler(loginActivity).sendEmptyMessage(29047);
    }
}
