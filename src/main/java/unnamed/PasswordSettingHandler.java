/*
 * Handles PasswordSettingActivity's request results on the handler's thread. Messages 29047 and
 * 464776 come from AccountRequestThread and branch on unusedFlag, where 0 continues. Message 29048
 * comes from the response and error listeners, with the reply in pendingPassword. A good reply
 * saves the user, starts services, resets per-user flags, posts a LoginEvent and leaves the
 * screen.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.PasswordSettingActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;

public class PasswordSettingHandler extends Handler {
    final PasswordSettingActivity activity;

    public PasswordSettingHandler(final PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 29048:
                // Dismissing first closes the progress dialog on every outcome, including the
                // catch below.
                activity.dismissProgress();
                try {
                    // The reply is a JSON array whose element 0 is a status decoded by
                    // StatusDecoder. A nonzero status shows its message and stops. Any parse
                    // failure falls into the catch and shows the failure toast.
                    String status = new JSONArray(activity.pendingPassword).getString(0);
                    if (StatusDecoder.getStatus(status) != 0) {
                        ToastUtil2.showLong(StatusDecoder.getMessage(status));
                        return;
                    }
                    if (activity.pendingPassword != null && activity.pendingPassword.length() > 0) {
                        if (PasswordSettingActivity.getMode(activity) == 1) {
                            ToastUtil2.showShort(activity.getResources().getString(R.string.tst_setting_success_registration));
                        } else if (PasswordSettingActivity.getMode(activity) == 2 || PasswordSettingActivity.getMode(activity) == 3) {
                            ToastUtil2.showShort(activity.getResources().getString(R.string.tst_setting_success_reset));
                        } else if (PasswordSettingActivity.getMode(activity) == 4) {
                            ToastUtil2.showShort(activity.getResources().getString(R.string.tst_setting_success_modify));
                        }
                        // Saves the reply with the MD5 stored in encryptedPassword.
                        LeshangxueApplication.getInstance().saveUserInfo(activity.pendingPassword, activity.encryptedPassword, "aishangxue");
                        LeshangxueApplication.getInstance().onLoginSuccess();
                        AppInitHelper.initServices(activity);
                        // is_first_log_pull is true only when the user's video_storage has no
                        // records.
                        if (!ExerciseRecordDao.open(activity.getApplicationContext(),
                              "video_storage", UserInfo.getInstance().userID).hasRecords()) {
                            PrefsManager.getInstance().setBoolean("is_first_log_pull", true).commit();
                        } else {
                            PrefsManager.getInstance().setBoolean("is_first_log_pull", false).commit();
                        }
                        // If the per-user receive-message flag was set, LITTLE_POINT_MESSAGE is
                        // cleared. The flag is then written false in either case.
                        if (PrefsManager.getInstance().getBoolean(UserInfo.getInstance().userID + "_receive_message", false)) {
                            EventTracker.getInstance().track("LITTLE_POINT_MESSAGE").setValue(false);
                        }
                        PrefsManager.getInstance().setBoolean(UserInfo.getInstance().userID + "_receive_message", false).commit();
                        MessagePullManager.getInstance().refresh();
                        CourseFlag.reset();
                        EventBus.getDefault().post(new LoginEvent());
                        DuoMengReflectionHelper.setUserIdIfPresent(activity);
                        // Only mode 1 goes on to the invite screen. All other modes finish with an
                        // OK result.
                        if (PasswordSettingActivity.getMode(activity) == 1) {
                            activity.startInviteFriendAndFinish();
                        } else {
                            activity.finishWithResultOk();
                        }
                    }
                } catch (Exception e) {
                    ToastUtil2.showLong("设置失败,请检查网络");
                }
                break;
            case 29047:
                if (activity.unusedFlag == 0) {
                    activity.loginAccount();
                } else {
                    activity.dismissProgress();
                    ToastUtil2.showLong("设置失败,请检查网络");
                }
                break;
            case 464776:
                if (activity.unusedFlag == 0) {
                    // Mode 5 only stores the new phone number and finishes without logging in.
                    // Modes 2 and 3 log in.
                    if (PasswordSettingActivity.getMode(activity) == 5) {
                        UserInfo.getInstance().setTelephone(activity.telNum);
                        activity.finishWithResultOk();
                    } else {
                        activity.loginAccount();
                    }
                } else {
                    activity.dismissProgress();
                    ToastUtil2.showLong("设置失败,请检测网络");
                }
                break;
            default:
                break;
        }
    }
}
