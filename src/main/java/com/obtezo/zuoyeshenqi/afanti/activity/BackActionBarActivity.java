/*
 * Base screen that wraps each subclass layout in a shared frame with a custom action bar, and
 * wires up shared services: EventBus, the skin observer, analytics, status bar tinting and a
 * reusable loading dialog. onCreate inflates the frame and then the child layout named by
 * getLayoutId, registers on the EventBus, tints the status bar and joins SkinManager. onDestroy
 * undoes these steps and sets its own destroyed flag. onCreateView inflates each view itself and
 * records the ones with skin attributes, so SkinManager can restyle them on onSkinChanged or
 * onStart. A static counter of started screens drives the onAppForeground and onAppBackground
 * hooks, and checkNetwork stores a callback that RefreshEvent and LoginEvent later run.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.skin.entity.SkinAttrType;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.view.CustomActionBarView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsUtils;
import unnamed.AudioPlayController;
import unnamed.AudioRecordManager;
import unnamed.BackActionBarFirstClick;
import unnamed.BackActionBarSecondClick;
import unnamed.BackActionBarThirdClick;
import unnamed.CloseActivityEvent;
import unnamed.ConfigReader;
import unnamed.CourseFlag;
import unnamed.DisplayUtils;
import unnamed.DialogDismissListener3;
import unnamed.LoginEvent;
import unnamed.Logger;
import unnamed.RefreshEvent;
import unnamed.ShareListener;
import unnamed.SkinAttrParser;
import unnamed.SkinAttrValue;
import unnamed.SkinManager;
import unnamed.SkinnableView;
import unnamed.StatusBarUtils;
import unnamed.StudyClockManager;
import unnamed.Trackable;

public abstract class BackActionBarActivity extends FragmentActivity implements Trackable, ShareListener {
    /**
     * Shared by every instance, so CourseFlag setup in initCourseFlagOnce runs once per process, not
     * once per screen.
     */
    static boolean firstLaunch = true;
    /**
     * Number of screens of any subclass between onStart and onStop, counted across the whole
     * process; it moving from 0 to 1 or from 1 to 0 marks the app entering the foreground or the
     * background.
     */
    private static long activityCount = 0;
    /**
     * Read once, when the class loads, from config through the application instance; it gates
     * every TCAgent call in onPause and onResume.
     */
    private static final boolean tdEnabled = ConfigReader.getBoolean("TD_ENABLED",
            LeshangxueApplication.getInstance());
    private CustomActionBarView actionBar;
    private ProgressDialog loadingDialog;
    /**
     * Set only at the very end of onDestroy; isDestroyed returns this flag instead of the
     * platform's value.
     */
    private boolean destroyed;

    /**
     * The last non-null callback given to checkNetwork; it is run on each RefreshEvent or
     * LoginEvent.
     */
    private Callback callback;
    /**
     * Cleared by disableAnalytics; while it is false, onPause and onResume skip all tracking.
     */
    private boolean analyticsEnabled = true;

    /**
     * Keeps one list of skinnable views per activity inside SkinManager and creates that list on
     * first use. An empty attribute map returns early, so views without skin attributes are never
     * tracked.
     */
    private void registerSkinView(View view, Map<SkinAttrType, SkinAttrValue> skinAttrs) {
        if (skinAttrs.isEmpty()) {
            return;
        }
        List<SkinnableView> skinViews = SkinManager.getInstance().getSkinViews(this);
        if (skinViews == null) {
            skinViews = new ArrayList<>();
            SkinManager.getInstance().putSkinViews(this, skinViews);
        }
        skinViews.add(new SkinnableView(view, skinAttrs));
    }


    /**
     * For helpers outside this class; subclasses have private methods of the same name that do
     * other things, so the method itself stays private.
     */
    public static void setTranslucentStatusOf(BackActionBarActivity activity, boolean on) {
        activity.setTranslucentStatus(on);
    }

    /**
     * 设置 是否透明的标志位
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit is set or cleared; every other window flag keeps its
            // value, and setAttributes is needed for the change to take effect.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 填充contentView
     */
    private void initContentView() {
        // The base layout must be set first: initActionBar looks up R.id.actionbar in it, and the
        // child layout is inflated into its child_content frame.
        setContentView(R.layout.activity_base_back);
        initActionBar();
        inflateChildLayout();
    }

    /**
     * 初始化ActionBar及其点击事件
     */
    private void initActionBar() {
        actionBar = (CustomActionBarView) findViewById(R.id.actionbar);
        actionBar.setBackOnClickListener(new BackActionBarFirstClick(BackActionBarActivity.this));
        actionBar.setTitleOnClickListener(new BackActionBarSecondClick(BackActionBarActivity.this));
        actionBar.setRight1ItemOnClickListener(new BackActionBarThirdClick(BackActionBarActivity.this));
    }

    /**
     * 将子类的自定义布局填充到child content中
     */
    private void inflateChildLayout() {
        int layoutId = getLayoutId();
        // A layout id of 0 or less means the subclass adds no layout, and child_content stays
        // empty.
        if (layoutId > 0) {
            FrameLayout content = (FrameLayout) findViewById(R.id.child_content);
            // Passing the container as the root attaches the inflated child layout directly into
            // child_content.
            LayoutInflater.from(this).inflate(layoutId, content);
        }
    }

    /**
     * 设置 ActionBar 的 浸透状态栏 效果
     */
    protected void initStatusBar() {
        // The translucent status flag and tinting are used only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.default_theme_color);
            // 先将ActionBar设置填充到状态栏
            setStatusBarHoldView(actionBar.getHoldStatusBarView());
        }
    }

    private void initCourseFlagOnce() {
        // firstLaunch is static, so only the first screen created in the process initialises and
        // resets CourseFlag.
        if (firstLaunch) {
            CourseFlag.init(this);
            CourseFlag.reset();
            firstLaunch = false;
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * 获得自定义布局的id
     */
    protected abstract int getLayoutId();

    public void setRightIcon(Bitmap iconBitmap) {
        if (actionBar != null) {
            actionBar.setRightIconBitmap(iconBitmap);
        }
    }

    public void setTitle(String title) {
        if (actionBar != null) {
            actionBar.setVisibility(View.VISIBLE);
            actionBar.setTitle(title);
        }
    }

    public void showAlert(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(msg).setPositiveButton(getResources().getString(R.string.dialog_message_btn_string),
                new DialogDismissListener3(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showLoading(String message, boolean cancelable) {
        showProgress(message);
        // showProgress always leaves loadingDialog non-null, so it can be configured here without
        // a check.
        loadingDialog.setCancelable(cancelable);
    }

    /**
     * The result comes from ObtezoUtils.checkAccountLogin. A null callback keeps the one stored
     * before.
     */
    public boolean checkNetwork(Callback callback) {
        if (callback != null) {
            this.callback = callback;
        }
        return ObtezoUtils.checkAccountLogin(this);
    }

    public void onLoadStart() {
    }

    public void setRightIconRes(int drawableId) {
        if (actionBar != null) {
            actionBar.setRightIcon1(drawableId);
        }
    }

    public void setRightText(String rightText) {
        if (actionBar != null) {
            actionBar.setVisibility(View.VISIBLE);
            actionBar.setRightText(rightText);
        }
    }

    /**
     * Show your custom message in progress bar dialog.
     */
    public void showProgress(String message) {
        // The dialog is created once and reused; dismissProgress sets it back to null, so the next
        // call builds a fresh one.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(message);
        // The dialog is not shown while the screen is finishing or destroyed, so no window is
        // attached to a screen that is going away.
        if (!isFinishing() && !isDestroyed())
            loadingDialog.show();
    }

    /**
     * 更新ProgressDialog message
     *
     * @param message 更新ProgressDialog message
     */
    public void updateProgressMessage(String message) {
        if (loadingDialog != null) {
            loadingDialog.setMessage(message);
        }
    }

    @Override
    public void onSkinChanged() {
        SkinManager.getInstance().applySkinViews(this);
    }

    public void setStatusBarDark() {
        // 仅在4.4以上的系统设置状态栏为深色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setDarkMode(this);
        }
    }

    protected void onAppForeground() {
    }

    protected void onAppBackground() {
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public boolean isDestroyed() {
        // This overrides the platform method with the local flag. Because that flag is set last in
        // onDestroy, dismissProgress still sees false while teardown runs.
        return this.destroyed;
    }

    public void onCloseAction() {
        finish();
    }

    /**
     * 隐藏ActionBar
     */
    public void hideActionBar() {
        if (actionBar != null) {
            actionBar.setVisibility(View.GONE);
        }
    }

    /**
     * 显示ActionBar
     */
    public void showActionBar() {
        if (actionBar != null) {
            actionBar.setVisibility(View.VISIBLE);
        }
    }

    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name and returns 0 if it is not
        // found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public int getActionBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The bar is 48 dp, converted by DisplayUtils. From KitKat on the status bar height is
            // added, because the action bar also covers the translucent status bar.
            return DisplayUtils.dpToPx(48, this) + getStatusBarHeight();
        } else {
            return DisplayUtils.dpToPx(48, this);
        }
    }

    public boolean isStatusBarSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public interface Callback {
        void onCallback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initStatusBar, which reads the action bar's hold view.
        initContentView();
        initCourseFlagOnce();
        // init eventbus
        registerEventBus();
        initStatusBar();
        SkinManager.getInstance().addObserver(this);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        LayoutInflater mLayoutInflater = getLayoutInflater();
        // If createView below throws, this result from super is returned unchanged.
        View view = super.onCreateView(parent, name, context, attrs);

        try {
            // A dotted name is treated as a full class name. A bare name such as "TextView" is
            // looked up in android.widget.
            if (name.contains(".")) {
                view = mLayoutInflater.createView(name, "", attrs);
            } else {
                view = mLayoutInflater.createView(name, "android.widget.", attrs);
            }

            // Only views that carry at least one skin attribute are registered for restyling.
            Map<SkinAttrType, SkinAttrValue> skinAttrs = SkinAttrParser.parseSkinAttributes(attrs, context);
            if (!skinAttrs.isEmpty()) {
                registerSkinView(view, skinAttrs);
            }

        } catch (Exception e) {
            // Any failure is only logged at verbose level, and the view obtained up to that point
            // is returned.
            Logger.verbose("SKIN", e.toString());
        }

        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The destroyed flag is set only after dismissProgress, so the dialog can still be
        // dismissed here. The shared audio players and recorders are released whenever any screen
        // is destroyed.
        EventBus.getDefault().unregister(this);
        dismissProgress();
        AudioPlayController.release();
        AudioRecordManager.release();
        SkinManager.getInstance().removeObserver(this);
        this.destroyed = true;
    }

    public void onEvent(CloseActivityEvent event) {
        // Every registered screen receives a posted CloseActivityEvent, so all of them finish
        // together.
        finish();
    }

    public void onEvent(RefreshEvent refreshEvent) {
        if (callback != null) {
            callback.onCallback();
        }
    }

    /**
     * After a login the screen goes on like on a RefreshEvent, with the callback kept by
     * checkNetwork.
     */
    public void onEvent(LoginEvent event) {
        onEvent(new RefreshEvent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (analyticsEnabled) {
            AnalyticsUtils.trackPause(this);
            if (tdEnabled) {
                TCAgent.onPause(this);
            }
        }
        // On that channel, today's study time is saved on every pause.
        if (LeshangxueApplication.isPpucChannel) {
            StudyClockManager.getInstance(this).saveTodaySeconds();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (analyticsEnabled) {
            AnalyticsUtils.trackResume(this);
            if (tdEnabled) {
                TCAgent.onResume(this);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When one screen opens another, the new screen's onStart runs before the old screen's
        // onStop. The count therefore goes 1→2→1, and onAppBackground does not fire.
        ++activityCount;
        if (1 == activityCount) {
            onAppForeground();
        }
        if (SkinManager.getInstance().isSkinLoaded()) {
            SkinManager.getInstance().applySkinViews(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        --activityCount;
        if (0 == activityCount) {
            onAppBackground();
        }
    }

    public void disableAnalytics() {
        analyticsEnabled = false;
    }

    public void dismissProgress() {
        // The dialog is dismissed and dropped only when it is showing and the screen is still
        // alive; otherwise the same dialog object is kept.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public boolean isNetworkAvailable() {
        // Same check as checkNetwork, but no callback is stored.
        return ObtezoUtils.checkAccountLogin(this);
    }

    @Override
    public String getPageName() {
        // Uses the simple class name, for example "AudioEditActivity", as the page name for
        // tracking.
        return getClass().getSimpleName();
    }

    public void setStatusBarHoldView(View holdView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Changes the hold view's existing layout params in place, so the view must already
            // have params; requestLayout applies the new height.
            holdView.getLayoutParams().height = getStatusBarHeight();
            holdView.requestLayout();
        }
    }

}
