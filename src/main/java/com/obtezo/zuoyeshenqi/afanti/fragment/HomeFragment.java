/*
 * Home tab screen: it wires the camera, channel-specific, history and tips buttons to listener
 * objects, shows a banner taken from MainActivity's latest ActivityInfo, and slides in a one-time
 * tips button. The banner is refreshed on setup, on every resume and whenever an ActivityInfo
 * event arrives on the default EventBus, to which the fragment is registered from onCreate until
 * onDestroy. The "SKIN_HOME_TIPS" preference records that the tips were dismissed: showTips runs
 * only while it is false, hideTips sets it, and onResume hides the button once it is set. Static
 * accessors expose the private camera, tips and banner members to other classes.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import de.greenrobot.event.EventBus;

import unnamed.ActivityInfo;
import unnamed.CameraClickListener;
import unnamed.FirstDeferredTaskRunnable;
import unnamed.HistoryClickListener;
import unnamed.HomeClickListener;
import unnamed.HomeItemClickListener;
import unnamed.HomeSecondaryClickListener;
import unnamed.PrefsManager;
import unnamed.SecondDeferredTaskRunnable;
import unnamed.SkinSwitchListener;

public class HomeFragment extends TabHostBaseFragment {
    private ImageButton cameraButton;
    private Button zuoyebaButton;
    private Button secondaryButton;
    private Button tipsButton;

    private LinearLayout bannerLayout;
    private TextView bannerText;

    /**
     * Last banner data read from MainActivity; it keeps its old value when the host is another
     * activity, and outside code reads it through getBannerInfo.
     */
    private ActivityInfo activityInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must be balanced by the unregister in onDestroy, or the bus keeps a
        // reference to this fragment after it is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews(View view) {
        cameraButton = (ImageButton) view.findViewById(R.id.fragment_home_camera_button);
        tipsButton = (Button) view.findViewById(R.id.fragment_home_tips_button);
        bannerLayout = (LinearLayout) view.findViewById(R.id.fragment_home_banner_layout);
        bannerText = (TextView) view.findViewById(R.id.fragment_home_banner_text);
        secondaryButton = (Button) view.findViewById(R.id.fragment_home_secondary_button);
        cameraButton.setOnClickListener(new HomeClickListener(this));

        zuoyebaButton = (Button) view.findViewById(R.id.fragment_home_zuoyeba_button);
        // The button is only shown for the "cn_afanti_zuoyeba" channel; in every other build it is
        // GONE and gets no listener.
        if (TextUtils.equals(ObtezoUtils.getChannel(), "cn_afanti_zuoyeba")) {
            zuoyebaButton.setVisibility(View.VISIBLE);
            zuoyebaButton.setOnClickListener(new CameraClickListener(this));
        } else {
            zuoyebaButton.setVisibility(View.GONE);
        }

        secondaryButton.setOnClickListener(new HistoryClickListener(this));
        tipsButton.setOnClickListener(new HomeSecondaryClickListener(this));

        ((BackActionBarActivity) getActivity()).setStatusBarHoldView(view.findViewById(R.id.status_bar_hold_view));
        showTips();
    }

    @Override
    protected void initListeners() {
        updateBanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event payload is ignored; the banner re-reads the latest activity from MainActivity
     * instead.
     */
    public void onEvent(ActivityInfo info) {
        updateBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateBanner();
        if (PrefsManager.getInstance().getBoolean("SKIN_HOME_TIPS", false)) {
            tipsButton.setVisibility(View.GONE);
        }
    }

    private void openCamera() {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        // CLEAR_TOP means that if a CameraActivity is already in the task, the activities above it
        // are finished rather than a second camera being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("SOURCE", "home_activity");
        startActivity(intent);
    }

    private void updateBanner() {
        FragmentActivity activity = getActivity();
        // bannerLayout is null until initViews runs, so calls made before view setup do nothing.
        if (bannerLayout != null) {
            if (activity != null && activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                activityInfo = mainActivity.getLatestActivity();
            }
            if (activityInfo != null && activityInfo.isLoaded()) {
                // A titleDisplay of exactly 1 shows the banner; any other value leaves it
                // INVISIBLE, still taking its space, while the title and click listener are set
                // anyway.
                if (activityInfo.getTitleDisplay() == 1) {
                    bannerLayout.setVisibility(View.VISIBLE);
                } else {
                    bannerLayout.setVisibility(View.INVISIBLE);
                }
                bannerText.setText(activityInfo.getTitle());
                bannerLayout.setOnClickListener(new HomeItemClickListener(this));
            } else {
                bannerLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void hideTips() {
        tipsButton.clearAnimation();
        PrefsManager.getInstance().setBoolean("SKIN_HOME_TIPS", true).commit();
        // Before layout the width is 0, so a 350dp fallback becomes the slide distance; e.g. a
        // 300px-wide button moves from x=0 to x=-300 over 400ms.
        int width = tipsButton.getWidth();
        if (width <= 0) {
            width = ObtezoUtils.dpToPx(350);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(tipsButton, "x", new float[]{0, 0 - width});
        animator.setDuration(400L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new SkinSwitchListener(this));
        // The animator is handed to a runnable posted on the button's queue, so that runnable
        // executes on the UI thread after work already queued there.
        tipsButton.post(new FirstDeferredTaskRunnable(this, animator));
    }

    public static void launchCamera(HomeFragment object) {
        object.openCamera();
    }

    private void showTips() {
        if (!PrefsManager.getInstance().getBoolean("SKIN_HOME_TIPS", false)) {
            tipsButton.setVisibility(View.VISIBLE);
            int width = tipsButton.getWidth();
            if (width <= 0) {
                width = ObtezoUtils.dpToPx(350);
            }
            // Mirror of hideTips: the button slides in from x=-width to x=0 over 800ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(tipsButton, "x", new float[]{0 - width, 0});
            animator.setDuration(800L);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            tipsButton.post(new SecondDeferredTaskRunnable(this, animator));
        }
    }

    public static void dismissTips(HomeFragment object) {
        object.hideTips();
    }

    public static ActivityInfo getBannerInfo(HomeFragment object) {
        return object.activityInfo;
    }
}
