/*
 * Lets a user rate a teacher after a tutoring session. The intent supplies the teacher id, the
 * session id and an intentWhat code. On every onStart, teacher details load on a background thread
 * with a Handler made on the UI thread. Moving the rating bar goes through applyRatingLevel, which
 * swaps the tag set shown in the grid. validateInput gates submitEvaluation, which also works
 * through a thread and Handler pair. When intentWhat is 2, closing, the close action and the back
 * key open ConsumptionDetailsActivity instead of just finishing. The many static accessors let
 * outside listeners and runnables read and write the private state.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.view.CircleImageView;
import com.obtezo.zuoyeshenqi.afanti.view.FollowImageButton;

import unnamed.EvaluationFetchThread;
import unnamed.EvaluationLayoutListener;
import unnamed.EvaluationLoadRunnable;
import unnamed.EvaluationRatingListener;
import unnamed.EvaluationResultRunnable;
import unnamed.EvaluationSubmitClickListener;
import unnamed.EvaluationSubmitThread;
import unnamed.EvaluationTouchListener;
import unnamed.FollowTeacherClickListener;
import unnamed.Logger;
import unnamed.MaxLengthWatcher;
import unnamed.TagGridAdapter;
import unnamed.TeacherInfoClickListener4;
import unnamed.ToastUtil2;

/**
 * 导师评分
 */
public class EvaluationTeacherActivity extends BackActionBarActivity {

    private final String TAG = "EvaluationTeacherActivity";
    private final int MAX_COMMENT_LENGTH = 100;

    /**
     * This listener is attached to the root layout's ViewTreeObserver in findViews, so it runs on
     * every global layout pass of that tree.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new EvaluationLayoutListener(this);

    // 导师ID
    private int userId;

    // 辅导 ID
    private int trainingId;

    // 当前评价等级
    private int currentRatingLevel = -1;

    // 选中的等级
    private int selectedRating = -1;

    // 导师信息
    private Teacher teacher;
    // 导师头像
    private CircleImageView teacherAvatar;
    // 导师名称
    private String teacherName;
    // 导师名称
    private TextView teacherNameView;
    // 导师头衔
    private TextView teacherTitleView;
    // 工作年限
    private TextView teacherExperienceView;
    // 评分次数
    private TextView teacherRatingCountView;
    // 学生人数
    private TextView teacherStudentCountView;
    // 单价
    private TextView teacherPriceView;
    // 关注按钮
    private FollowImageButton followButton;

    // 等级名称
    private TextView ratingLevelView;
    // 评分星级
    private RatingBar ratingBar;
    // 评价标签布局
    private LinearLayout ratingTagsLayout;
    // 评价标签
    private GridView tagGrid;
    // 评论输入框
    private EditText commentInput;
    // 提交按钮
    private Button submitButton;

    // 提交评价标签适配器
    private TagGridAdapter tagAdapter;

    // 接收 Intent 内容
    private int intentWhat;

    private String comment;

    /**
     * progress dialog
     */
    private ProgressDialog progressDialog;

    private RelativeLayout rootLayout;

    private ScrollView scrollView;

    private LinearLayout teacherLayout;

    /**
     * evaluation data
     */
    public static final int LEVEL_VERY_SATISFIED = 5; //非常满意
    public static final int LEVEL_DISSATISFIED = 2; //不满意
    public static final int LEVEL_VERY_DISSATISFIED = 1; //非常不满意
    public static final int LEVEL_NORMAL = 3; //一般
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TRAINING_ID = "traing_id";
    public static final String EXTRA_INTENT_WHAT = "intent_what";

    /**
     * These two arrays are paired: ids and labels for the tag set of the current level, both
     * loaded by applyRatingLevel.
     */
    private int[] ratingValues;
    private String[] ratingLabels;

    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.evaluation_teacher_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarDark();
        context = this;
        setTitle(getString(R.string.afanti_evaluation_teacher));
        readIntentData();
        findViews();
        // findViews must run before setupListeners, which attaches listeners and the adapter to
        // the views found there.
        setupListeners();
    }

    private void findViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.evaluation_root_layout);
        scrollView = (ScrollView) findViewById(R.id.sl_layout);
        scrollView.setOnTouchListener(new EvaluationTouchListener(this));
        ViewTreeObserver vto = rootLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(keyboardLayoutListener);

        teacherLayout = (LinearLayout) findViewById(R.id.teacher_layout);
        teacherAvatar = (CircleImageView) findViewById(R.id.teacher_image_view);
        teacherNameView = (TextView) findViewById(R.id.teacher_name);
        teacherTitleView = (TextView) findViewById(R.id.teacher_title);
        teacherExperienceView = (TextView) findViewById(R.id.teacher_experience);
        teacherRatingCountView = (TextView) findViewById(R.id.teacher_rating_count);
        teacherStudentCountView = (TextView) findViewById(R.id.teacher_student_count);
        teacherPriceView = (TextView) findViewById(R.id.teacher_price);
        followButton = (FollowImageButton) findViewById(R.id.followButton);

        ratingLevelView = (TextView) findViewById(R.id.level_name_text_view);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ratingTagsLayout = (LinearLayout) findViewById(R.id.tag_layout);
        tagGrid = (GridView) findViewById(R.id.tag_grid_view);
        commentInput = (EditText) findViewById(R.id.commentEditText);
        // The watcher is given twice MAX_COMMENT_LENGTH, that is 200, as its limit.
        commentInput.addTextChangedListener(new MaxLengthWatcher(MAX_COMMENT_LENGTH * 2, commentInput));
        submitButton = (Button) findViewById(R.id.submit_button);
    }

    private void setupListeners() {
        teacherLayout.setOnClickListener(new TeacherInfoClickListener4(this));
        submitButton.setOnClickListener(new EvaluationSubmitClickListener(this));
        ratingBar.setOnRatingBarChangeListener(new EvaluationRatingListener(this));
        followButton.setOnClickListener(new FollowTeacherClickListener(this));

        // setup rating tags
        tagAdapter = new TagGridAdapter(this, null, null);
        // The adapter starts with no data, and the grid stays empty until applyRatingLevel
        // supplies a level's tags.
        tagGrid.setAdapter(tagAdapter);
    }

    private void openConsumptionDetails() {
        Intent intent = new Intent(this, ConsumptionDetailsActivity.class);
        // userId is sent as TEACHER_ID and trainingId as TUTOR_ID.
        intent.putExtra("TEACHER_ID", userId);
        intent.putExtra("TUTOR_ID", trainingId);
        startActivity(intent);
        // Finishing here takes this screen off the back stack, so back from the details screen
        // does not return to it.
        finish();
    }

    /**
     * 更新等级评价
     * @param level 评价
     */
    private void applyRatingLevel(int level) {
        // The guard skips the resource loads and the adapter reset when the level has not changed,
        // so tags already chosen for that level are kept.
        if(currentRatingLevel != level) {
            currentRatingLevel = level;
            switch (currentRatingLevel) {
                case LEVEL_DISSATISFIED:// 不满意
                    ratingValues =  getResources().getIntArray(R.array.afanti_rating_tag_ids_worse);
                    ratingLabels = getResources().getStringArray(R.array.afanti_rating_tag_labels_worse);
                    ratingLevelView.setText("不满意");
                    break;
                case LEVEL_NORMAL: //一般
                    ratingValues = getResources().getIntArray(R.array.afanti_rating_tag_ids_middle);
                    ratingLabels = getResources().getStringArray(R.array.afanti_rating_tag_labels_middle);
                    ratingLevelView.setText("一般");
                    break;
                // Level 4 has no named constant and is matched by its literal value.
                case 4: //比较满意
                    ratingValues = getResources().getIntArray(R.array.afanti_rating_tag_ids_better);
                    ratingLabels = getResources().getStringArray(R.array.afanti_rating_tag_labels_better);
                    ratingLevelView.setText("比较满意");
                    break;
                case LEVEL_VERY_SATISFIED: //非常满意
                    ratingValues = getResources().getIntArray(R.array.afanti_rating_tag_ids_best);
                    ratingLabels = getResources().getStringArray(R.array.afanti_rating_tag_labels_best);
                    ratingLevelView.setText("非常满意");
                    break;
                case LEVEL_VERY_DISSATISFIED: //非常不满意
                    ratingValues =  getResources().getIntArray(R.array.afanti_rating_tag_ids_left);
                    ratingLabels = getResources().getStringArray(R.array.afanti_rating_tag_labels_left);
                    ratingLevelView.setText("非常不满意");
                    break;
            }
            // A level outside 1 to 5 still reaches these lines. It keeps the previous arrays, or
            // null if none were loaded, while the layout is shown and the adapter updated.
            ratingTagsLayout.setVisibility(View.VISIBLE);
            tagAdapter.setData(ratingValues, ratingLabels);
        }
    }

    public static void forwardToConsumptionDetails(EvaluationTeacherActivity context){
        context.openConsumptionDetails();
    }

    public static Teacher getTeacher(EvaluationTeacherActivity context){
        return context.teacher;
    }

    public static Teacher setTeacher(EvaluationTeacherActivity context, Teacher value){
        context.teacher = value;
        return value;
    }

    public static Button getSubmitButton(EvaluationTeacherActivity context){
        return context.submitButton;
    }

    public static LinearLayout setTeacherLayout(EvaluationTeacherActivity context, LinearLayout value){
        context.teacherLayout = value;
        return value;
    }

    public static Context getContext(EvaluationTeacherActivity context){
        return context.context;
    }

    public static RelativeLayout getRootLayout(EvaluationTeacherActivity context){
        return context.rootLayout;
    }

    public static ScrollView getScrollView(EvaluationTeacherActivity context){
        return context.scrollView;
    }

    public static FollowImageButton getFollowButton(EvaluationTeacherActivity context){
        return context.followButton;
    }

    public static TextView getTeacherNameView(EvaluationTeacherActivity context){
        return context.teacherNameView;
    }

    public static String setTeacherName(EvaluationTeacherActivity context, String value){
        context.teacherName =  value;
        return value;
    }

    public static CircleImageView getTeacherAvatar(EvaluationTeacherActivity context){
        return context.teacherAvatar;
    }

    public static TextView getTeacherTitleView(EvaluationTeacherActivity context){
        return context.teacherTitleView;
    }

    public static TextView getTeacherExperienceView(EvaluationTeacherActivity context){
        return context.teacherExperienceView;
    }

    public static TextView getTeacherRatingCountView(EvaluationTeacherActivity context){
        return context.teacherRatingCountView;
    }

    public static TextView getTeacherStudentCountView(EvaluationTeacherActivity context){
        return context.teacherStudentCountView;
    }

    public static TextView getTeacherPriceView(EvaluationTeacherActivity context){
        return context.teacherPriceView;
    }

    public static int setSelectedRating(EvaluationTeacherActivity context, int value){
        context.selectedRating =  value;
        return value;
    }

    public static int getSelectedRating(EvaluationTeacherActivity context){
        return context.selectedRating;
    }

    public static String setComment(EvaluationTeacherActivity context, String value){
        context.comment =  value;
        return value;
    }

    public static String getComment(EvaluationTeacherActivity context){
        return context.comment;
    }

    public static void applyRatingLevel(EvaluationTeacherActivity context, int level){
        context.applyRatingLevel(level);
    }

    public static TagGridAdapter getTagAdapter(EvaluationTeacherActivity context){
        return context.tagAdapter;
    }

    public static EditText getCommentInput(EvaluationTeacherActivity context){
        return context.commentInput;
    }

    public static int getTrainingId(EvaluationTeacherActivity context){
        return context.trainingId;
    }

    public static int getCurrentRatingLevel(EvaluationTeacherActivity context){
        return context.currentRatingLevel;
    }

    public static int getUserId(EvaluationTeacherActivity context){
        return context.userId;
    }

    public static int getIntentWhat(EvaluationTeacherActivity context){
        return context.intentWhat;
    }

    public static String getTeacherName(EvaluationTeacherActivity context){
        return context.teacherName;
    }

    public void readIntentData() {
        // A missing extra falls back to 0, so only an explicit 2 turns on the consumption-details
        // exit. The training id key must be passed as EXTRA_TRAINING_ID exactly as spelled.
        intentWhat = getIntent().getIntExtra(EXTRA_INTENT_WHAT, 0);
        trainingId = getIntent().getIntExtra(EXTRA_TRAINING_ID, 0);
        userId = getIntent().getIntExtra(EXTRA_USER_ID, 0);
        Logger.verbose(TAG, "mTraingId = " + trainingId);
    }

    /*
     * 加载导师信息
     */
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs whenever the activity becomes visible again, so the teacher info is
        // reloaded on each return to this screen, not just once.
        showProgress(getString(R.string.afanti_evaluation_loading_teacher_hint));
        loadTeacherInfo();
    }

    public void loadTeacherInfo() {
        // The Handler is built on the thread calling this method, the UI thread from onStart, so
        // anything posted through it runs there.
        Handler handler = new Handler();
        EvaluationLoadRunnable loadRunnable = new EvaluationLoadRunnable(this);
        new EvaluationFetchThread(this, handler, loadRunnable).start();
    }

    @Override
    public void closeActivity() {
        // Mirrors onCloseAction and the back key, so every way out follows the same intentWhat
        // rule.
        if (intentWhat == 2) {
            openConsumptionDetails();
        } else {
            finish();
        }
    }

    @Override
    public void onCloseAction() {
        if (intentWhat == 2) {
            openConsumptionDetails();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With intentWhat 2 the back key is consumed here. Otherwise the case has no break
                // and falls through to the default branch, which hands the key to the superclass.
                if (intentWhat == 2) {
                    openConsumptionDetails();
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 验证输入内容是否有效
     * @return boolean
     */
    public boolean validateInput() {
        // The comment is trimmed first, so spaces alone count as empty.
        String commentStr = commentInput.getText().toString().trim();
        boolean isValid = false;
        // A non-empty comment under 5 characters is rejected at any level. For example, "abc"
        // fails even with 5 stars.
        if (!TextUtils.isEmpty(commentStr) && commentStr.length() < 5) {
            ToastUtil2.showShort("请提交5个字以上的评价");
        } else if (currentRatingLevel <= LEVEL_DISSATISFIED) { // 一星~两星必须选标签或填写5个字以上评语
            // At level 2 or below, including the unrated -1, a selected tag or a comment of 5 or
            // more characters is needed. An empty comment with no tag shows the toast. At levels
            // above 2 an empty comment is accepted.
            if (!tagAdapter.hasSelection() && commentStr.length() < 5) {
                ToastUtil2.showShort("请选择标签或填写评价");
            } else {
                isValid = true;
            }
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 提交评价
     */
    public void submitEvaluation() {
        showProgress(getString(R.string.afanti_evaluation_update_hint));
        // This uses the same pattern as loadTeacherInfo: the Handler is made on the UI thread so
        // the result runnable can be posted back to it.
        Handler handler = new Handler();
        EvaluationResultRunnable resultRunnable = new EvaluationResultRunnable(this);
        new EvaluationSubmitThread(this, handler, resultRunnable).start();
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The comment field's window token identifies the window whose keyboard should close.
        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    }
}
