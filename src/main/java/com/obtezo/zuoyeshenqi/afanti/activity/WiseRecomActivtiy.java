/*
 * Shows a transition screen while a teacher recommendation is fetched. onCreate reads status, tip,
 * subject and grade from the intent, binds views, starts the loading animation and the first
 * avatar slide, then runs RecommendTeacherTask with a RecomResponseCallback. The second, third and
 * fourth avatars are animated in turn, tracked by currentIndex. Listener classes defined outside
 * drive that sequence through the static accessors, which expose private fields and methods. The
 * back key ends the screen with RESULT_OK.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FadeInAnimationListener;
import unnamed.RecomAnimationListener;
import unnamed.RecomResponseCallback;
import unnamed.RecommendTeacherTask;
import unnamed.ResultOkClickListener;

public class WiseRecomActivtiy extends BackActionBarActivity {
    private final String TAG = WiseRecomActivtiy.class.getSimpleName();

    private ImageView secondAvatar;
    private ImageView thirdAvatar;
    private ImageView fourthAvatar;
    private RelativeLayout rootLayout;
    private ImageView firstAvatar;

    private Button confirmButton;

    private TranslateAnimation slideInAnim;
    private TranslateAnimation slideOutAnim;
    private List<ImageView> teacherAvatars;
    /**
     * Index into teacherAvatars, which has three entries, so valid values are 0 to 2; read by
     * startSlideInAnimation.
     */
    private volatile int currentIndex;

    //---start: 附加参数---//
    //附加参数status
    private int status;

    //附加参数tip
    private String tip;

    //附加参数subject
    private String subject;

    //附加参数grade
    private String grade;

    private TextView tipText;

    /**
     * 加载loading的一系列东东
     */
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;

    /**
     * 动画结束是否拿到队列...
     */
    private boolean isReady;

    @Override
    protected int getLayoutId() {
        return R.layout.wise_recom_transition;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取参数
        status = getIntent().getIntExtra("status", 0);
        tip = getIntent().getStringExtra("tip");
        subject = getIntent().getStringExtra("subject");
        grade = getIntent().getStringExtra("grade");

        // Views must be bound first, because confirmButton is assigned in bindViewsAndAnimations.
        bindViewsAndAnimations();
        attachConfirmListener();

        requestRecommendation();
    }

    private void attachConfirmListener() {
        //按钮事件
        confirmButton.setOnClickListener(new ResultOkClickListener(this));
    }

    private void startSlideInAnimation() {
        // slideInAnim is shared by all avatars, so a new listener replaces the old one on each
        // start.
        slideInAnim.setAnimationListener(new RecomAnimationListener(this));
        teacherAvatars.get(currentIndex).startAnimation(slideInAnim);
    }

    private void hideTeacherAvatars() {
        for(ImageView iv : teacherAvatars){
            iv.setVisibility(View.GONE);
        }
    }

    private void bindViewsAndAnimations() {
        tipText = (TextView) findViewById(R.id.tip_txt);
        // A missing tip extra is shown as the text null.
        tipText.setText(tip + ",\n正在连线其他优质老师");
        confirmButton = (Button) findViewById(R.id.confirm_btn);

        //查找资源id
        loadingImage = (ImageView) findViewById(R.id.loading_iv);
        // The view's background must be an AnimationDrawable, or the cast throws.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();

        rootLayout = (RelativeLayout) findViewById(R.id.tutor_sillou_layout);
        firstAvatar = (ImageView) findViewById(R.id.first_avatar);
        secondAvatar = (ImageView) findViewById(R.id.second_avatar);
        thirdAvatar = (ImageView) findViewById(R.id.third_avatar);
        fourthAvatar = (ImageView) findViewById(R.id.fourth_avatar);

        //初始化列表
        teacherAvatars = new ArrayList<>();
        teacherAvatars.add(secondAvatar);
        teacherAvatars.add(thirdAvatar);
        teacherAvatars.add(fourthAvatar);

        //飞出动画
        slideInAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
                0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT,
                -0.8f,
                TranslateAnimation.RELATIVE_TO_PARENT,
                0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT,
                0.0f);
        // Moves a view from its place to 80% of the parent width to the left over 350 ms.
        slideInAnim.setDuration(350);

        //飞入动画
        slideOutAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
                0.8f,
                TranslateAnimation.RELATIVE_TO_PARENT,
                0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT,
                0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT,
                0.0f);
        // Moves a view in from 80% of the parent width to the right over 350 ms.
        slideOutAnim.setDuration(350);

        // Reset before the first slide so the sequence starts with secondAvatar.
        currentIndex = 0;

        //设置动画监听器
        startSlideInAnimation();
    }

    private void requestRecommendation() {
        RecommendTeacherTask task = new RecommendTeacherTask(this, grade, subject, -1, new RecomResponseCallback(this), true);
        task.execute();
    }

    private void slideOutView(ImageView avatar) {
        // Each call replaces the shared animation's listener with one bound to this avatar.
        slideOutAnim.setAnimationListener(new FadeInAnimationListener(this, avatar));
        avatar.startAnimation(slideOutAnim);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends with RESULT_OK; the method returns false for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return false;
    }

    public static boolean setReady(WiseRecomActivtiy activtiy, boolean ready) {
        // Returns the value just assigned.
        return activtiy.isReady = ready;
    }

    public static int setCurrentIndex(WiseRecomActivtiy activtiy, int index) {
        return (activtiy.currentIndex = index);
    }

    public static List<ImageView> getTeacherAvatars(WiseRecomActivtiy activtiy) {
        return activtiy.teacherAvatars;
    }

    public static void slideOutAvatar(WiseRecomActivtiy activtiy, ImageView avatar) {
        activtiy.slideOutView(avatar);
    }

    public static int incrementIndex(WiseRecomActivtiy activtiy){
        // Post-increment returns the old value: at index 1 it returns 1 and leaves the field at 2.
        return activtiy.currentIndex++;
    }

    public static int getCurrentIndex(WiseRecomActivtiy activtiy) {
        return activtiy.currentIndex;
    }

    public static boolean isReady(WiseRecomActivtiy activtiy){
        return activtiy.isReady;
    }

    public static void playNextAnimation(WiseRecomActivtiy activtiy){
        activtiy.startSlideInAnimation();
    }

    public static void hideAvatars(WiseRecomActivtiy activtiy){
        activtiy.hideTeacherAvatars();
    }

    public static RelativeLayout getRootLayout(WiseRecomActivtiy activtiy){
        return activtiy.rootLayout;
    }

    public static ImageView getFirstAvatar(WiseRecomActivtiy activtiy){
        return activtiy.firstAvatar;
    }

    public static TextView getTipText(WiseRecomActivtiy activtiy){
        return activtiy.tipText;
    }

    public static Button getConfirmButton(WiseRecomActivtiy activtiy){
        return activtiy.confirmButton;
    }
}
