/*
 * Main-thread handler for the login screen. Message 29047 is posted by the Volley success and
 * error listeners once they have set statusMessage; it parses that response and either sets up the
 * logged-in session or reports an error. Message 464753 scrolls the form down and may move focus
 * to the password field. All state is read from and written to LoginActivity fields.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.LoginActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;

public class LoginResultHandler extends Handler {

    final LoginActivity loginActivity;

    public LoginResultHandler(LoginActivity activity) {
        loginActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 29047: {
                loginActivity.setTranslucentStatus(true);
                String loginMessage;

                Logger.debug("LoginActivity", "loginResponse " + loginActivity.statusMessage);

                try {
                    // The response must be a JSON array whose first element is a status string. A
                    // null or malformed response that makes parsing throw lands in the catch
                    // block, which logs it and shows a network-failure toast.
                    JSONArray array = new JSONArray(loginActivity.statusMessage);
                    String resultStatus = array.getString(0);

                    // StatusDecoder turns the status string into a code. Code 0 is the success
                    // path; any other code shows its decoded message.
                    if (StatusDecoder.getStatus(resultStatus) == 0) {
                        if (loginActivity.statusMessage != null && loginActivity.statusMessage.length() > 0) {
                            String SUCCESS_MESSAGE = loginActivity.getResources().getString(R.string.login_success);
                            Toast.makeText(loginActivity, SUCCESS_MESSAGE, Toast.LENGTH_LONG).show();

                            // User info is saved before the record store below is opened, because
                            // that store is looked up with UserInfo's current user id.
                            LeshangxueApplication.getInstance().saveUserInfo(loginActivity.statusMessage, loginActivity.encryptedPassword, "aishangxue");
                            LeshangxueApplication.getInstance().onLoginSuccess();

                            final ExerciseRecordDao exerciseRecordDao = ExerciseRecordDao.getInstance(loginActivity.getApplicationContext(),
                                    "video_storage", UserInfo.getInstance().userID);

                            AppInitHelper.initServices(loginActivity);

                            // The first-pull flag is the inverse of whether local exercise records
                            // exist: records present give false, none give true.
                            if (exerciseRecordDao.hasRecords()) {
                                PrefsManager.getInstance().setBoolean("is_first_log_pull", false).commit();
                            } else {
                                PrefsManager.getInstance().setBoolean("is_first_log_pull", true).commit();
                            }

                            // The key is the user id followed by _receive_message. If it was true,
                            // the tracked message point is cleared, and then the key is reset to
                            // false either way.
                            if (PrefsManager.getInstance().getBoolean(UserInfo.getInstance().userID + "_receive_message", false)) {

                                EventTracker.getInstance().track("LITTLE_POINT_MESSAGE").setValue(false);
                            }

                            PrefsManager.getInstance().setBoolean(UserInfo.getInstance().userID + "_receive_message", false).commit();

                            MessagePullManager.getInstance().refresh();

                            CourseFlag.reset();

                            DuoMengReflectionHelper.setUserIdIfPresent(loginActivity);

                            EventBus.getDefault().post(new LoginEvent());

                            // Finishing comes last, after every service has been set up and the
                            // login event has been posted.
                            loginActivity.finishLogin();
                        }
                    } else {

                        // Any non-zero code shows its decoded message as a long toast, except code
                        // 4, which is handled below.
                        loginMessage = StatusDecoder.getMessage(resultStatus);
                        if (StatusDecoder.getStatus(resultStatus) == 4) {
                            // on this channel status 4 opens the activity's dialog instead of a toast
                            if (TextUtils.equals(ObtezoUtils.getChannel(), "cn_afanti_xiaomi") && ObtezoUtils.isInstallIdEven()) {
                                // The dialog is shown only when it exists and is not already on
                                // screen, so a repeated status 4 does not show it twice.
                                if (LoginActivity.getDialog(loginActivity) != null && !LoginActivity.getDialog(loginActivity).isShowing()) {
                                    LoginActivity.getDialog(loginActivity).show();
                                }
                            } else {
                                Toast.makeText(loginActivity, loginMessage, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(loginActivity, loginMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    Logger.verboseWithThrowable("LoginActivity", "handle login result", e);

                    Toast.makeText(loginActivity, "登录失败,请检查网络", Toast.LENGTH_LONG).show();
                }

                break;
            }

            case 464753: {
                loginActivity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);

                // Only resultCode 2 moves focus and a visible cursor to the password field; other
                // values only scroll.
                if (loginActivity.resultCode != 1 && loginActivity.resultCode == 2) {

                    loginActivity.passwordInput.requestFocus();
                    loginActivity.passwordInput.setCursorVisible(true);
                }

                break;
            }
        }
    }
}
