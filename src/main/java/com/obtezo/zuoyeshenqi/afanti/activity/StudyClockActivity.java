/*
 * Drives a study-timer screen that swaps panels according to the state held by the
 * StudyClockManager singleton: a home panel, a running panel, a paused panel and a result view.
 * onCreate registers the activity as the manager's listener and submit callback, and each manager
 * callback maps to one showState call. showState records currentState, toggles panel visibility
 * and plays nineoldandroids translation animators whose pixel distances initViews computes once.
 * setupAnimators has to run before cancelAnimators or before the result transition, because both
 * only play animators that are not null. Back handling reads currentState: from the result view it
 * returns home, and otherwise it finishes, first opening MainActivity when this activity is the
 * task root.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;

import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.AnalyticsUtils;
import unnamed.DisplayUtils;
import unnamed.StudyClockFirstActionListener;
import unnamed.StudyClockSecondActionListener;
import unnamed.StudyClockThirdActionListener;
import unnamed.StudyClockFourthActionListener;
import unnamed.StudyClockOpenHistoryListener;
import unnamed.StudyClockRefreshListener;
import unnamed.StudyClockRetryListener;
import unnamed.StudyClockOpenSettingsListener;
import unnamed.StudyClockUpdateTask;
import unnamed.StudyClockManager;
import unnamed.ToastUtil2;

public class StudyClockActivity extends BackActionBarActivity implements StudyClockManager.StudyClockListener, StudyClockManager.SubmitCallback {
    // 控件
    private LinearLayout homePanel;
    private LinearLayout studyingPanel;
    private LinearLayout centerPanel;
    private LinearLayout rightPanel;
    private LinearLayout resultPanel;
    private LinearLayout resultContent;
    private TextView totalTimeText;
    private TextView historyLink;
    private TextView startButtonText;
    private TextView titleText;
    private TextView resultTimeText;
    private TextView percentileText;
    private ImageView shareIcon;
    private ImageView backIcon;
    /**
     * -1 means no percentile has arrived yet; STATE_RESULT hides the percentile line while it is
     * still -1.
     */
    private int percentileValue = -1;
    private Handler handler = new Handler();
    /**
     * currentState holds one of these codes. STATE_SWITCHING is not a resting layout: it only
     * plays slide-back animations and leaves visibility as it was.
     */
    private static final int STATE_HOME = 0;
    private static final int STATE_STUDYING = 1;
    private static final int STATE_FINISHED = 2;
    private static final int STATE_SWITCHING = 3;
    private static final int STATE_RESULT = 4;
    private int currentState;
    /**
     * Horizontal pixel offsets computed in initViews. The center and studying panels slide left by
     * shiftDistance and the right panel slides right by it; the result panel slides by
     * resultShift.
     */
    private float shiftDistance;
    private float resultShift;

    /* 后退操作
     * @param activity
     */
    public static void handleBackClick(StudyClockActivity activity) {
        // Exposes the private onClickBack to code outside the class, with the same state-dependent
        // rules.
        activity.onClickBack();
    }

    /**
     * 通知状态改变
     *
     * @param activity
     */
    public static void notifyStatusChanged(StudyClockActivity activity) {
        // Re-reads the manager's studying and paused flags and redraws the matching state.
        activity.showCurrentClockState();
    }

    /**
     * 指定运行到哪个状态
     *
     * @param state 指定的状态
     */
    private void showState(int state) {
        // Set before any view work, so back handling sees the new state even for STATE_SWITCHING,
        // which changes no visibility.
        currentState = state;
        switch (state) {
            case STATE_HOME:
                titleText.setText("学习时钟");
                homePanel.setVisibility(View.VISIBLE);
                centerPanel.setVisibility(View.GONE);
                studyingPanel.setVisibility(View.GONE);
                rightPanel.setVisibility(View.GONE);
                // The button reads "继续" once today's total is above 0 seconds and "开始" at exactly
                // 0.
                if (StudyClockManager.getInstance(StudyClockActivity.this).getTodayStudySeconds() > 0) {
                    startButtonText.setText("继续");
                } else {
                    startButtonText.setText("开始");
                }
                // Only a STATE_RESULT visit creates this animator, which slides the result panel
                // from -resultShift back to 0. It is played once on the way home and then cleared
                // so later home visits do not replay it.
                if (resultSlideAnimator != null) {
                    resultSlideAnimator.start();
                    resultSlideAnimator = null;
                }
                // Rebuilds the slide-out animators so that the next STATE_STUDYING or
                // STATE_FINISHED call has something for cancelAnimators to play.
                setupAnimators();
                break;
            case STATE_STUDYING:
                homePanel.setVisibility(View.GONE);
                centerPanel.setVisibility(View.VISIBLE);
                studyingPanel.setVisibility(View.GONE);
                rightPanel.setVisibility(View.VISIBLE);
                // cancelAnimators starts each prepared slide animator (0 to ±shiftDistance) once
                // and then drops it, so a second call in a row moves nothing.
                cancelAnimators();
                break;
            case STATE_FINISHED:
                homePanel.setVisibility(View.GONE);
                centerPanel.setVisibility(View.GONE);
                studyingPanel.setVisibility(View.VISIBLE);
                rightPanel.setVisibility(View.VISIBLE);
                cancelAnimators();
                break;
            case STATE_SWITCHING:
                // Runs the slide-out in reverse over 500 ms: the center and studying panels go
                // from -shiftDistance back to 0 and the right panel from +shiftDistance to 0.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(centerPanel, "translationX", new float[]{-shiftDistance, 0});
                animator1.setDuration(500);
                animator1.setInterpolator(new AccelerateDecelerateInterpolator());

                ObjectAnimator animator2 = ObjectAnimator.ofFloat(studyingPanel, "translationX", new float[]{-shiftDistance, 0});
                animator2.setDuration(500);
                animator2.setInterpolator(new AccelerateDecelerateInterpolator());

                ObjectAnimator animator3 = ObjectAnimator.ofFloat(rightPanel, "translationX", new float[]{shiftDistance, 0});
                animator3.setDuration(500);
                animator3.setInterpolator(new AccelerateDecelerateInterpolator());
                animator1.start();
                animator2.start();
                animator3.start();
                break;
            case STATE_RESULT:
                titleText.setText("");
                resultTimeText.setVisibility(View.VISIBLE);
                // Shows today's total seconds from the manager, formatted by the manager itself.
                resultTimeText.setText(StudyClockManager.getInstance(StudyClockActivity.this).formatDuration(StudyClockManager.getInstance(StudyClockActivity.this).getTodayStudySeconds()));
                if (percentileValue != -1) {
                    percentileText.setVisibility(View.VISIBLE);
                    percentileText.setText("击败全国" + percentileValue + "%的同学");
                } else {
                    percentileText.setVisibility(View.GONE);
                }
                // Built here but started only when showState(STATE_HOME) runs later.
                resultSlideAnimator = ObjectAnimator.ofFloat(resultPanel, "translationX", new float[]{-resultShift, 0});
                resultSlideAnimator.setDuration(500);
                resultSlideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                // resultAnimator moves the result panel from 0 to -resultShift in 300 ms while
                // fadeAnimator fades resultContent in. Both exist only after setupAnimators has
                // run, and they are not cleared, so every result visit replays them.
                if (resultAnimator != null) {
                    resultAnimator.start();
                }
                if (fadeAnimator != null) {
                    fadeAnimator.start();
                }
                break;
            default:
                break;
        }
    }

    private void onClickBack() {
        // Same branching as onBackPressed, except that the last branch calls finish() directly.
        // When this activity is the task root and not showing a result, MainActivity is started
        // before finishing.
        if (isTaskRoot() && currentState != STATE_RESULT) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        } else if (currentState == STATE_RESULT) {
            showState(STATE_HOME);
        } else {
            finish();
        }
    }

    private ObjectAnimator resultSlideAnimator;
    private ObjectAnimator fadeAnimator;


    /**
     * 统计从通知栏进入的事件
     */
    private void trackNotificationEntry() {
        Intent intent = getIntent();
        // A missing extra counts as false, so the analytics event fires only for intents that set
        // IS_FROM_NOTIFICATION to true.
        boolean isFromNotification = intent.getBooleanExtra("IS_FROM_NOTIFICATION", false);
        if (isFromNotification) {
            AnalyticsUtils.trackEvent("enter_StudyClockActivity_from_notification",this);
        }
    }

    private void showCurrentClockState() {
        // Refreshes the total-time text, then picks a layout: not studying gives home, studying
        // and paused gives finished, studying and running gives studying. setupAnimators runs
        // first in the last two cases so that cancelAnimators inside showState has panel animators
        // to play.
        boolean isPause = StudyClockManager.getInstance(this).isPaused();
        totalTimeText.setText(StudyClockManager.getInstance(this).formatDuration(StudyClockManager.getInstance(this).getTodayStudySeconds()));
        if (!StudyClockManager.getInstance(this).isStudying()) {
            showState(STATE_HOME);
        } else if (isPause) {
            setupAnimators();
            showState(STATE_FINISHED);
        } else {
            setupAnimators();
            showState(STATE_STUDYING);
        }
    }

    private void setupAnimators() {
        // Recreates all five animators on every call without starting any of them. The three panel
        // slides and the fade last 500 ms, and the result slide lasts 300 ms.
        centerAnimator = ObjectAnimator.ofFloat(centerPanel, "translationX", new float[]{0, -shiftDistance});
        centerAnimator.setDuration(500);
        centerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        studyingAnimator = ObjectAnimator.ofFloat(studyingPanel, "translationX", new float[]{0, -shiftDistance});
        studyingAnimator.setDuration(500);
        studyingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rightAnimator = ObjectAnimator.ofFloat(rightPanel, "translationX", new float[]{0, shiftDistance});
        rightAnimator.setDuration(500);
        rightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        resultAnimator = ObjectAnimator.ofFloat(resultPanel, "translationX", new float[]{0, -resultShift});
        resultAnimator.setDuration(300);
        resultAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeAnimator = ObjectAnimator.ofFloat(resultContent, "alpha", new float[]{0, 1f});
        fadeAnimator.setDuration(500);
        fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    private void cancelAnimators() {
        if (centerAnimator != null) {
            centerAnimator.start();
            centerAnimator = null;
        }
        if (studyingAnimator != null) {
            studyingAnimator.start();
            studyingAnimator = null;
        }
        if (rightAnimator != null) {
            rightAnimator.start();
            rightAnimator = null;
        }
    }

    /**
     * 获取全部的控件
     */
    private void initViews() {
        totalTimeText = (TextView) findViewById(R.id.total_time);
        homePanel = (LinearLayout) findViewById(R.id.first_panel);
        startButtonText = (TextView) findViewById(R.id.start_button);
        studyingPanel = (LinearLayout) findViewById(R.id.second_panel);
        centerPanel = (LinearLayout) findViewById(R.id.third_panel);
        rightPanel = (LinearLayout) findViewById(R.id.fourth_panel);
        backIcon = (ImageView) findViewById(R.id.top_bar_back);
        titleText = (TextView) findViewById(R.id.title);
        shareIcon = (ImageView) findViewById(R.id.top_bar_share);
        historyLink = (TextView) findViewById(R.id.history_log);
        resultPanel = (LinearLayout) findViewById(R.id.third_panel_sub);
        resultTimeText = (TextView) findViewById(R.id.passed_time);
        percentileText = (TextView) findViewById(R.id.rate);
        resultContent = (LinearLayout) findViewById(R.id.top_ll);
        // Screen width minus a 20 dp margin on each side. For example, on a 1080 px screen where
        // dpToPx gives 3 px per dp, 1080 - 60*2 = 960 px.
        int resultPanelFullWidth = DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(20, this) * 2;
        resultPanel.getLayoutParams().width = resultPanelFullWidth;
        resultPanel.requestLayout();

        // Half the screen width minus 48 dp minus half of 93 dp. With the same numbers: 540 - 144
        // - 279/2 = 256.5 px.
        shiftDistance = DisplayUtils.getScreenWidth(this) / 2.0F - DisplayUtils.dpToPx(48, this) - DisplayUtils.dpToPx(93, this) / 2.0F;
        // Panel width plus the gap between the screen center and the panel's half width. With the
        // same numbers: 960 + (540 - 480) = 1020 px.
        resultShift = resultPanelFullWidth + (DisplayUtils.getScreenWidth(this) / 2.0F - resultPanelFullWidth / 2.0F);
    }

    private ObjectAnimator centerAnimator, studyingAnimator, rightAnimator, resultAnimator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_clock;
    }

    @Override
    public void onSuccess(int percentile) {
        // Stored before showState, because STATE_RESULT reads it to decide whether to show the
        // percentile line.
        this.percentileValue = percentile;
        showState(STATE_RESULT);
    }

    @Override
    public void onStudyStarted() {
        showState(STATE_STUDYING);
    }

    @Override
    public void onError(int error) {
        // A failed submit shows a network-error toast and falls back to the home layout.
        ToastUtil2.showLong("网络异常,请重试");
        showState(STATE_HOME);
    }

    @Override
    public void onStudyPaused() {
        showState(STATE_FINISHED);
    }

    @Override
    public void onBackPressed() {
        // Same rules as onClickBack, but the last branch defers to the superclass's back handling
        // instead of calling finish().
        if (isTaskRoot() && currentState != STATE_RESULT) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        } else if (currentState == STATE_RESULT) {
            showState(STATE_HOME);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideActionBar();
        setStatusBarHoldView(findViewById(R.id.top_bar));
        initViews();
        trackNotificationEntry();
        // Registers the time view and this listener with the singleton; onDestroy removes the same
        // two objects.
        StudyClockManager.getInstance(this).addTimeView(totalTimeText);
        StudyClockManager.getInstance(this).addListener(this);
        StudyClockManager.getInstance(this).setSubmitCallback(this);
        // Each panel and top-bar view gets its own listener class that is handed this activity.
        homePanel.setOnClickListener(new StudyClockFirstActionListener(this));
        centerPanel.setOnClickListener(new StudyClockSecondActionListener(this));
        studyingPanel.setOnClickListener(new StudyClockThirdActionListener(this));
        rightPanel.setOnClickListener(new StudyClockFourthActionListener(this));
        historyLink.setOnClickListener(new StudyClockOpenHistoryListener(this));
        backIcon.setOnClickListener(new StudyClockRefreshListener(this));
        titleText.setOnClickListener(new StudyClockRetryListener(this));
        shareIcon.setOnClickListener(new StudyClockOpenSettingsListener(this));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal has to use totalTimeText before the field is nulled on the next lines; nulling
        // first would hand null to the manager.
        StudyClockManager.getInstance(this).removeTimeView(totalTimeText);
        StudyClockManager.getInstance(this).removeListener(this);
        totalTimeText = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting queues the update task on the main thread's message queue, so it runs after
        // onResume returns rather than inside it.
        handler.post(new StudyClockUpdateTask(this));
    }

    @Override
    public void onStudyResumed() {
        showState(STATE_STUDYING);
    }

    @Override
    public void onStudyStopped() {
        // A stop only plays the slide-back animation; currentState becomes STATE_SWITCHING and
        // panel visibility stays as it was.
        showState(STATE_SWITCHING);
    }
}
