/*
 * Splash screen that ends by opening GuideActivity on the first install or MainActivity
 * afterwards. When LoadingPageHelper manages to show a loading picture, a countdown timer runs for
 * the configured loading time, and an optional ad item can be tapped to open the ad's target on
 * top of main. When no picture is shown, two delayed handler messages are posted instead, after
 * one and two seconds, and whichever arrives first triggers the jump. The jumped flag keeps the
 * message path from jumping twice. cancelJumpMessages clears both messages and the timer before
 * any manual exit. Every launch also tries to add a camera launcher shortcut and starts a
 * background loading thread.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import unnamed.ActivityInfo;
import unnamed.AdRefConstants;
import unnamed.CourseFlag;
import unnamed.FirstShowClickListener;
import unnamed.FirstShowCountdownTimer;
import unnamed.FirstShowPhoneThread;
import unnamed.FirstShowSkipListener;
import unnamed.HandlerActivity;
import unnamed.LoadingPageChecker;
import unnamed.LoadingPageHelper;
import unnamed.Logger;
import unnamed.PrefsManager;
import unnamed.ShortcutUtils;

import proxy.loader.core.entry.ProxyEntry;
import proxy.loader.core.entry.ProxyStarter;

public class FirstShowActivity extends HandlerActivity {
    /**
     * Static and public, so other classes can read it. It is re-read from the "hasShortCut"
     * preference each time createShortCut runs.
     */
    public static boolean shortCutCreated = false;

    /**
     * Both codes are handled the same way in onMessage. Two delays act as a first attempt and a
     * fallback for the same jump.
     */
    private static final int MSG_SPLASH_TIMEOUT = 6450706;
    private static final int MSG_SPLASH_FALLBACK = 993189;

    private static final long SHORT_DELAY_MS = 1000;
    private static final long LONG_DELAY_MS = 2000;

    /**
     * Set at the start of jumpToMain. Only onMessage checks it, so direct callers such as openAd
     * and onBackPressed rely on cancelJumpMessages instead.
     */
    private boolean jumped = false;
    /**
     * True when a loading picture was displayed. This decides between the countdown path and the
     * handler-message path in onCreate.
     */
    boolean picLoaded = false;

    private CourseFlag startupManager;
    private CountDownTimer countDownTimer;
    private ActivityInfo adItem;

    private LinearLayout adContainer;
    private TextView countdownText;
    private LinearLayout backgroundLayout;
    private LinearLayout adClickLayout;
    private ImageView splashImageLeft;
    private ImageView splashImageRight;
    private LinearLayout bottomLayout;
    private ImageView logoImage;

    /**
     * Lets the countdown timer class, which cannot see the private jumpToMain, trigger the jump.
     */
    public static void jumpToMainFromTimer(FirstShowActivity activity) {
        activity.jumpToMain();
    }

    public static ActivityInfo getAdItem(FirstShowActivity activity) {
        return activity.adItem;
    }

    public static TextView getCountdownText(FirstShowActivity activity) {
        return activity.countdownText;
    }

    /**
     * Radial gradient centred horizontally and near the bottom (95% down), with a radius of 80% of
     * the screen height. For example, a 1920-pixel-high screen gives a radius of 1536 pixels.
     */
    private Drawable createBackgroundDrawable() {
        float screenHeight = ObtezoUtils.getScreenHeight();
        float radiusHeight = (float) (screenHeight * 0.8);

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{-1, -3481364});
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gradientDrawable.setGradientRadius(radiusHeight);
        gradientDrawable.setGradientCenter(0.5f, 0.95f);

        return gradientDrawable;
    }

    private void createShortCut() {
        // Reading the stored flag first keeps the shortcut from being requested again on later
        // launches.
        shortCutCreated = PrefsManager.getInstance().getBoolean("hasShortCut", false);
        // All three must hold: the flag is not yet set, the build is not on the excluded
        // distribution channel, and ShortcutUtils finds no existing shortcut with this label.
        if (!shortCutCreated && isNotXiaomiChannel() && !ShortcutUtils.hasShortcut(this, "拍照搜题")) {
            Intent shortcutIntent = new Intent();
            // The shortcut opens CameraActivity in a fresh task, with FROM_WHERE 13 marking where
            // the launch came from.
            shortcutIntent.setClass(FirstShowActivity.this, CameraActivity.class);
            shortcutIntent.putExtra("FROM_WHERE", 13).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            // Legacy launcher broadcast for adding a home-screen shortcut. "duplicate" set to
            // false asks the launcher not to add a second copy.
            Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "拍照搜题");
            Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.icon_camera_shortcut);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            getApplicationContext().sendBroadcast(addIntent);
            // The flag is stored right after the broadcast, which returns no confirmation. A
            // launcher that ignores the request is therefore never asked again.
            PrefsManager.getInstance().setBoolean("hasShortCut", true).commit();
        }
    }

    private boolean isNotXiaomiChannel() {
        return !TextUtils.equals(ObtezoUtils.getChannel(), "cn_afanti_xiaomi");
    }

    private void startLoadingTask() {
        new FirstShowPhoneThread(this).start();
    }

    private void jumpToMain() {
        jumped = true;
        // The manager started in onCreate is stopped here, on every exit path that goes through
        // this method.
        this.startupManager.stop();

        // Both first-run flags are cleared only once. The guide flag is turned off along with
        // FIRST_INSTALL. The first start goes through the first-run guide, which goes on to
        // MainActivity.
        boolean firstInstall = isFirstInstall();
        // firstInstall is read before the flags are cleared, so the first run still goes to
        // GuideActivity and every later run goes to MainActivity.
        if (firstInstall) {
            PrefsManager.getInstance().setBoolean("FIRST_INSTALL", false).commit();
            PrefsManager.getInstance().setBoolean("is_show_tutorship_guide", false).commit();
        }

        startActivity(new Intent(this, firstInstall ? GuideActivity.class : MainActivity.class));

        // Finishing removes the splash from the back stack, so pressing back from the next screen
        // does not return here.
        finish();
    }

    private boolean isFirstInstall() {
        return PrefsManager.getInstance().getBoolean("FIRST_INSTALL", true);
    }

    /**
     * Removes both pending jump messages and stops the countdown. Callers run this before jumping
     * manually so that a delayed message or timer tick cannot jump a second time.
     */
    public void cancelJumpMessages() {
        handler.removeMessages(MSG_SPLASH_TIMEOUT);
        handler.removeMessages(MSG_SPLASH_FALLBACK);
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == MSG_SPLASH_TIMEOUT || msg.what == MSG_SPLASH_FALLBACK) {
            if (!jumped) {
                jumpToMain();
            }
        }
    }

    public void bindAdClick() {
        this.adClickLayout.setOnClickListener(new FirstShowClickListener(this));
    }

    /**
     * Clearing FIRST_INSTALL before jumpToMain makes that call open MainActivity even on a first
     * install, and skip clearing the guide flag. The ad's target activity is then started on top
     * of main.
     */
    public void openAd() {
        Logger.debug("FirstShowActivity", "Pass the activity");
        cancelJumpMessages();
        PrefsManager.getInstance().setBoolean("FIRST_INSTALL", false).commit();

        jumpToMain();

        if (this.adItem != null) {
            // Content types: 1 opens a web page with share data, 2 opens a post, 3 opens the
            // official posts list, and 4 opens the question square with CURRENT_TYPE 102. Any
            // other value opens only main.
            switch (this.adItem.getContentType()) {
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putString("TARGET_URL", this.adItem.getWebUrl());
                    bundle.putString("SHARE_TITLE", this.adItem.getShareTitle());
                    bundle.putString("SHARE_CONTENT", this.adItem.getShareContent());
                    bundle.putString("SHARE_TARGET_URL", this.adItem.getShareUrl());
                    bundle.putString("SHARE_IMAGE", this.adItem.getShareImage());
                    // Sharing is enabled only when getShare() returns exactly 1.
                    bundle.putBoolean("SHARE_ABLE", this.adItem.getShare() == 1);
                    bundle.putInt("ACTIVITY_ID", this.adItem.getActivityId());
                    bundle.putInt("SHARE_FROM", 2);
                    bundle.putInt(AdRefConstants.AD_REF, 1);
                    Intent changeIntent = new Intent(this, BrowserNewActivity.class);
                    changeIntent.putExtras(bundle);
                    startActivity(changeIntent);
                    break;
                case 2:
                    Intent postAdIntent = new Intent(this, QuestionDiscusBoardActivity.class);
                    postAdIntent.putExtra("POST_ID", this.adItem.getPostId());
                    // Works on a copy of the post intent. The share extras are added only for
                    // shareable items, so a non-shareable post opens with just POST_ID.
                    Intent postIntent = new Intent(postAdIntent);
                    if (this.adItem.getShare() == 1) {
                        postIntent.putExtra("ACTIVITY_ID", this.adItem.getActivityId());
                        postIntent.putExtra("SHARE_ABLE", true);
                        postIntent.putExtra("SHARED_URL_FROM_LATEST_ACTIVITY", this.adItem.getShareUrl());
                        postIntent.putExtra("SHARE_FROM", 2);
                    }
                    startActivity(postIntent);
                    break;
                case 3:
                    Intent authorAdIntent = new Intent(this, ViewPostsOfACertainUserActivity.class);
                    authorAdIntent.putExtra("OFFICIAL_POST", true);
                    startActivity(authorAdIntent);
                    break;
                case 4:
                    Intent intent = new Intent(this, QuestionSquareActivity.class);
                    intent.putExtra("CURRENT_TYPE", 102);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With an ad item, back goes on to main. Without one, the pending jumps are already
        // cancelled, so the default back handling closes the splash without opening main.
        cancelJumpMessages();
        if (this.adItem != null) {
            jumpToMain();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ProxyStarter.initProxy(this);
        ProxyEntry.stopProxy();

        setContentView(R.layout.activity_first_show);

        this.adContainer = (LinearLayout) findViewById(R.id.ll_platform_ad);
        this.countdownText = (TextView) findViewById(R.id.tv_countdown);
        this.backgroundLayout = (LinearLayout) findViewById(R.id.ll_first_show);
        this.adClickLayout = (LinearLayout) findViewById(R.id.ll_ad_click);
        this.splashImageLeft = (ImageView) findViewById(R.id.iv_splash_left);
        this.splashImageRight = (ImageView) findViewById(R.id.iv_splash_right);
        this.bottomLayout = (LinearLayout) findViewById(R.id.ll_second_bottom);
        this.logoImage = (ImageView) findViewById(R.id.iv_logo_top);

        this.backgroundLayout.setBackgroundDrawable(createBackgroundDrawable());

        // The shared startup manager runs from here until jumpToMain stops it.
        this.startupManager = CourseFlag.getInstance(getApplicationContext());
        this.startupManager.start();

        new LoadingPageChecker().checkLoadingPage();

        PrefsManager.getInstance().getInt("USER_TYPE", 10);
        // Fills the given views with the loading page and returns whether a picture was actually
        // shown.
        picLoaded = LoadingPageHelper.getInstance().showLoadingPage(this.backgroundLayout, this.adClickLayout,
                this.splashImageLeft, this.splashImageRight, this.bottomLayout, this.logoImage);
        Logger.debug("FirstShowActivity", "Load pic " + picLoaded);
        if (picLoaded) {
            this.adContainer.setVisibility(View.VISIBLE);
            long loadingTime = LoadingPageHelper.getInstance().getLoadingTime();
            // Whole seconds from integer division. For example, 3000 ms and 3500 ms both show
            // "3s".
            this.countdownText.setText(loadingTime / 1000L + "s");
            this.adContainer.setOnClickListener(new FirstShowSkipListener(this));
            // Runs for loadingTime with a 1000 ms interval. The timer is created even when no ad
            // item is found.
            this.countDownTimer = new FirstShowCountdownTimer(this, loadingTime, 1000L);
            this.adItem = LoadingPageHelper.getInstance().getLoadingActivityInfo();
            if (this.adItem != null) {
                bindAdClick();
            } else {
                // A picture with no ad item hides the countdown/skip container, but the countdown
                // below still starts.
                this.adContainer.setVisibility(View.GONE);
            }
            this.countDownTimer.start();
        } else {
            this.adContainer.setVisibility(View.GONE);
            // No picture: the 1-second message usually jumps, and the 2-second one then finds
            // jumped set and does nothing.
            handler.sendEmptyMessageDelayed(MSG_SPLASH_TIMEOUT, SHORT_DELAY_MS);
            handler.sendEmptyMessageDelayed(MSG_SPLASH_FALLBACK, LONG_DELAY_MS);
        }

        // Shortcut creation and the loading thread run on both the picture path and the no-picture
        // path.
        createShortCut();
        startLoadingTask();
        ProxyEntry.stopProxy();
    }
}
