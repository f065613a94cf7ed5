/*
 * Builds the settings screen: a list whose adapter gets four switch listeners and three saved
 * flags, a logout button, and dialogs for clearing the cache and confirming logout. The listener,
 * dialog and thread classes each receive this activity. They call back into its public methods,
 * such as confirmLogout, logout, showClearCacheDialog, openHelp and openAbout. Static helpers give
 * them the private context, handler, login reset and recursive delete. Logging out shows a
 * progress indicator, disables the button and starts a SettingsClearCacheThread. clearLoginState
 * resets login data, preferences, notifications, exercise records, tracker tasks, the QQ session
 * and the study clock.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.tencent.tauth.Tencent;

import java.io.File;

import unnamed.SettingsClearCacheHandler;
import unnamed.SettingsLogoutDialogListener;
import unnamed.SettingsDialogDismissListener;
import unnamed.SettingsClearCacheThread;
import unnamed.SettingsLogoutClickListener;
import unnamed.SettingsItemClickListener;
import unnamed.SettingsVibrateListener;
import unnamed.SettingsSoundListener;
import unnamed.SettingsAutoRecommendListener;
import unnamed.SettingsCallRingListener;
import unnamed.SettingsStorageDialogListener;
import unnamed.SettingsStorageCancelListener;
import unnamed.SettingsListAdapter;
import unnamed.EventBusHelper;
import unnamed.SkinConfig;
import unnamed.SkinManager;
import unnamed.StudyClockManager;
import unnamed.ExerciseRecordDao;
import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.PrefsManager;
import unnamed.CommonDialog;
import unnamed.AppInitHelper;

public class SettingsActivity extends BackActionBarActivity {
    public static final String VIBRATE_KEY = "SETTING_VIBRATE";
    public static final String SOUND_KEY = "SETTING_SOUND";

    private static final String LOG_TAG = "SettingsActivity";
    private static final int REQUEST_CODE = 0x8977;
    private ListView listView;
    private Button logoutButton;
    /**
     * Bound to this activity when it is created and handed out only through getActivityHandler.
     */
    private Handler handler = new SettingsClearCacheHandler(this);
    private Context context;//上下文

    public int pendingIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.settings_layout;
    }

    //退出登录
    private void updateLogoutButton() {
        // Only toggles the enabled state; visibility is decided once in onCreate, so a hidden
        // button stays hidden here.
        if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ANONYMOUS_USER_S) {
            logoutButton.setEnabled(false);
        } else {
            logoutButton.setEnabled(true);
        }
    }

    public void setTranslucentStatus(boolean on) {
        // Only dismisses the progress indicator; no window flags are changed.
        dismissProgress();
    }

    public void showLoggingOut(boolean disable, String progressText) {
        showProgress(progressText);
        // With disable true the button is also disabled, so a second logout cannot be started
        // while the indicator is showing.
        if (disable) {
            logoutButton.setEnabled(false);
        }
    }

    public void postCloseActivityEvent() {
        EventBusHelper.postSimpleEvent();
    }

    //清理缓存
    public void showClearCacheDialog() {
        CommonDialog logoutDialog = new CommonDialog(this);
        logoutDialog.setTitle((CharSequence) getResources().getString(R.string.clear_cache_message));
        // The confirm action sits on the negative slot with the positive-button text, and the
        // cancel listener on the positive slot, so the button layout and the listeners must be
        // swapped together.
        logoutDialog.setNegativeButton(getResources().getString(R.string.nav_iterm_positive_button), new SettingsStorageDialogListener(this));
        logoutDialog.setPositiveButton(getResources().getString(R.string.nav_iterm_natural_button), new SettingsStorageCancelListener(this));
        logoutDialog.createDialog().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceStat) {
        super.onCreate(savedInstanceStat);

        context = this;

        setTitle("设置");

        listView = (ListView) findViewById(R.id.settings_list_view);

        logoutButton = (Button) findViewById(R.id.logout_button);
        // Visible only for ACCOUNT_LOGIN_SUCCESS_S; every other status, not just anonymous, hides
        // the button.
        if (LeshangxueApplication.getInstance().getLoginStatus() != ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
            logoutButton.setVisibility(View.GONE);
        } else {
            logoutButton.setVisibility(View.VISIBLE);
        }
        logoutButton.setOnClickListener(new SettingsLogoutClickListener(this));

        listView.setOnItemClickListener(new SettingsItemClickListener(this));

        // The index order is the order SettingsListAdapter pairs with rows: 0 vibrate, 1 sound, 2
        // auto-recommend, 3 call ring.
        CompoundButton.OnCheckedChangeListener[] listeners = new CompoundButton.OnCheckedChangeListener[4];
        /**
         * 创建监听器，用于监听震动键的状态
         */
        listeners[0] = new SettingsVibrateListener(this);
        /**
         * 创建监听器，用于监听声音键的状态
         */
        listeners[1] = new SettingsSoundListener(this);
        /**
         * 创建监听器，用于监听自动推荐键的状态
         */
        listeners[2] = new SettingsAutoRecommendListener(this);
        listeners[3] = new SettingsCallRingListener(this);
        // Holds saved values for the first three listeners only, in the same index order.
        boolean[] states = new boolean[3];
        // Each flag defaults to true, so with nothing saved vibrate, sound and auto-recommend
        // start switched on.
        states[0] = PrefsManager.getInstance().getBoolean(VIBRATE_KEY, true);
        states[1] = PrefsManager.getInstance().getBoolean(SOUND_KEY, true);
        states[2] = PrefsManager.getInstance().getBoolean("SETTING_AUTO_RECOMMAND", true);

        //ListAdapter bundles the data transformation from UI layout and data structure
        listView.setAdapter(new SettingsListAdapter(this, listeners, states));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears any progress shown by showLoggingOut so it does not remain when the screen is
        // left mid-operation.
        dismissProgress();
    }

    @Override
    public void onResume() {
        // Refreshed on every resume so a login or logout done on another screen is reflected here.
        updateLogoutButton();
        super.onResume();
    }

    //帮助
    public void openHelp() {
        Intent help = new Intent(this, HelpActivity.class);
        startActivity(help);
    }

    //关于我们
    public void openAbout() {
        Intent about = new Intent(this, AboutActivity.class);
        startActivity(about);
    }

    /**
     * 退出登录
     */
    public void logout() {
        // The button is disabled before the thread starts, so repeated taps cannot start a second
        // thread.
        showLoggingOut(true, "退出登录中...");
        startLogoutThread();
    }

    public void confirmLogout() {
        // Anonymous users get a toast instead of a dialog; as in the cache dialog, the confirm
        // listener is on the negative slot.
        if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ANONYMOUS_USER_S) {
            Toast.makeText(this, "您当前尚未登录", Toast.LENGTH_SHORT).show();
        } else {
            CommonDialog logoutDialog = new CommonDialog(this);
            logoutDialog.setTitle((CharSequence) getResources().getString(R.string.logout));
            logoutDialog.setNegativeButton(getResources().getString(R.string.nav_iterm_positive_button), new SettingsLogoutDialogListener(this));
            logoutDialog.setPositiveButton(getResources().getString(R.string.nav_iterm_natural_button), new SettingsDialogDismissListener(this));
            logoutDialog.createDialog().show();
        }
    }

    public static void clearLoginStateOf(SettingsActivity act) {
        // Static entry so classes holding this activity can run the private reset.
        act.clearLoginState();
    }

    private void clearLoginState() {
        // A charged skin is switched back to the default skin before the user data goes.
        if (SkinConfig.isCharge()) {
            SkinManager.getInstance().switchToDefaultSkin(null);
        }
        LeshangxueApplication.getInstance().clearUserInfo();
        LeshangxueApplication.getInstance().clearUserData();
        LeshangxueApplication.getInstance().setLogoutFlag(true);

        // Each reset is committed on its own, so a later failure leaves earlier values already
        // cleared.
        PrefsManager.getInstance().setString("package_grades", "").commit();
        PrefsManager.getInstance().setInt("whiteborad_has_quality_course", 0).commit();
        PrefsManager.getInstance().setInt("red_packet", 0).commit();

        // The status becomes anonymous only after user info and data are cleared.
        LeshangxueApplication.getInstance().setLoginStatus(ObtezoUtils.LoginStatus.ANONYMOUS_USER_S);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, including ones tied to the old account.
        notificationManager.cancelAll();
        ExerciseRecordDao.getInstance().clearRecords();
        // Marks the three tracker tasks as completed.
        EventTracker.getInstance().getTask("LITTLE_POINT_TASK_NOVICE").setCompleted(true);
        EventTracker.getInstance().getTask("LITTLE_POINT_TASK_DAILY").setCompleted(true);
        EventTracker.getInstance().getTask("LITTLE_POINT_MESSAGE").setCompleted(true);


        AppInitHelper.registerReceiver(this);
        //清除qq登陆信息
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // A QQ logout is made only when the SDK reports a valid session with a non-null open id.
        if (tencent.isSessionValid() && tencent.getQQToken().getOpenId() != null) {
            tencent.logout(this);
        }
        // Both branches reset the daily count; stopStudying runs first only while a session is
        // active.
        if (StudyClockManager.getInstance(this).isStudying()) {
            StudyClockManager.getInstance(this).stopStudying();
            StudyClockManager.getInstance(this).resetDailyStudy();
        } else {
            StudyClockManager.getInstance(this).resetDailyStudy();
        }
    }

    public void startLogoutThread() {
        new SettingsClearCacheThread(this).start();
    }

    /**
     * 递归删除目录下的所有文件及目录
     */
    public static void deleteFile(SettingsActivity act, File file) {
        act.deleteRecursively(file);
    }

    private void deleteRecursively(File file) {
        // Directories are emptied depth-first before being deleted, because File.delete does not
        // remove a non-empty directory. Example: for a/b/c.txt, c.txt is deleted, then b, then a.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File inner : files) {
                    deleteRecursively(inner);
                    Logger.debug(LOG_TAG, "deleting subfile: " + inner.getName());
                }
                file.delete();
            } else {
                Logger.verbose(LOG_TAG, "deleteFile: file is directory but can't list the subfiles");
            }
        } else {
            file.delete();
        }
    }

    public static Context getActivityContext(SettingsActivity act) {
        return act.context;
    }

    public static Handler getActivityHandler(SettingsActivity act) {
        return act.handler;
    }
}
