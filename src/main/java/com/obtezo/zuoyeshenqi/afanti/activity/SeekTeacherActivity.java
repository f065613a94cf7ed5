/*
 * Lets the user send a question for help, either in a paid flow (isFree 0) or a free flow that
 * only shows freeModeLayout. In the paid flow, each onResume starts a ResultLoader that fetches
 * pricing data, parses it with Gson into result, and turns placeholder coupon or package entries
 * into null. bindResult then fills the views, and updateSubmitButton derives the price label, the
 * low-balance hint and the activate prompt from the coupon and package checkboxes. Grade and
 * subject grids come from resource arrays, with the subject list cut to a prefix by grade. Many
 * static accessors expose private fields to the listener classes, and question, post and isFree
 * survive through saved state.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.pojo.SeekTeacherResult;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.view.ScrollGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChargeClickListener;
import unnamed.ConnectionManager;
import com.google.gson.Gson;
import unnamed.Logger;
import unnamed.PrefsManager;
import unnamed.RechargeNavClickListener;
import unnamed.SeekTeacherCheckClickListener;
import unnamed.SeekTeacherLoadClickListener;
import unnamed.SeekTeacherMessageHandler;
import unnamed.SeekTeacherOtherCheckClickListener;
import unnamed.SeekTeacherSubjectFilterListener;
import unnamed.SeekTeacherSubjectSelectListener;
import unnamed.SeekTeacherSubmitClickListener;
import unnamed.SelectableStringAdapter;

/**
 * 该类作用 求助老师
 */

public class SeekTeacherActivity extends BackActionBarActivity {

    private final String TAG = "SeekTeacherActivity";

    private TextView payTitle;


    /*--------------年级，科目
    */
    private ScrollGridView gradeGrid, subjectGrid;
    private SelectableStringAdapter gradeAdapter, subjectAdapter;
    /**
     * Current grade and subject labels; onCreate reads both from preferences, with 全部 as the
     * default, before the adapters are built with them selected.
     */
    private String grade, filteredSubject;
    private int gradePosition = 0;
    private int subjectPosition = 1;

    /*--------------正常模式按钮
    */
    private Button submitButton;
    private RelativeLayout couponLayout, whiteboardLayout;
    private TextView couponText, whiteboardPackageText, whiteboardRemainText;
    private CheckBox couponCheck, whiteboardCheck;
    private TextView activatePrompt;

    /*--------------管理布局
    */
    private LinearLayout bottomLayout, topLayout;

    /*--------------Loading状态布局
    */
    private RelativeLayout errorLayout, loadingLayout;

    /*--------------免费布局
    */
    private LinearLayout freeModeLayout;
    private Button freeSubmitButton;

    /*---------------余额不足
    */
    private TextView insufficientHint, payContent;

    private TextView consumeTitle, consumeLeft, consumeRight;

    private TextView ruleLink;

    /**
     * One of these prompts is picked at random by pickRandomPrompt.
     */
    private static final String[] PROMPTS = {"小伙伴们,谁来帮我解一下这道题,我保证认真学!",
            "蓦然回首，答案就在灯火阑珊处。学霸帮帮忙~",
            "我愿用真心的感谢，换诸位学霸一个答案。",
            "我要让全世界都知道，这个答案，被你承包了！",
            "学霸、学神和答案，统统到我碗里来。"};

    private Question question;
    /**
     * Pricing data from the last successful ResultLoader run, with placeholder coupon and package
     * entries already nulled. It is null until then, and the methods here that read it check for
     * that.
     */
    private SeekTeacherResult result;

    /**
     * When non-null, getQuestionText returns it in place of the question's own text.
     */
    private String questionOverride;
    private Post post;
    public String extraText;

    /**
     * Comes from the isFree extra or saved state. 0 selects the paid 求助老师 flow that loads pricing;
     * any other value selects the free flow.
     */
    private int isFree;
    /**
     * Starts empty; other classes reach it only through getSelectedUsers.
     */
    private ArrayList<User> selectedUsers = new ArrayList<User>();

    private static final int REQUEST_CODE_SELECT = 1000;
    public static final int RESULT_SELECTED = 1;

    /**
     * Used only in ResultLoader, to turn the data field into a SeekTeacherResult.
     */
    final Gson gson = new Gson();

    private Handler handler = new SeekTeacherMessageHandler(this);

    public static Post setPost(SeekTeacherActivity activity, Post post) {
        activity.post = post;
        return post;
    }

    public static String setFilteredSubject(SeekTeacherActivity activity, String filteredSubject) {
        activity.filteredSubject = filteredSubject;
        return filteredSubject;
    }

    /**
     * A single listener shared by submitButton and freeSubmitButton, both attached in bindViews.
     */
    private View.OnClickListener clickListener = new SeekTeacherSubmitClickListener(this);

    //根据年级筛选科目列表
    private List<String> filterGrades(List<String> subjects) {
        // Keeps a prefix of the subject list by grade. 小学 keeps 3 subjects, 七年级 keeps 7 and 八年级
        // keeps 8; any other grade, including 全部, and a null grade keep all of them. The prefix is
        // a subList view, so the list passed in needs at least 8 entries.
        if (grade != null) {
            if (TextUtils.equals(grade, "小学")) {
                subjects = subjects.subList(0, 3);
            } else if (TextUtils.equals(grade, "七年级")) {
                subjects = subjects.subList(0, 7);
            } else if (TextUtils.equals(grade, "八年级")) {
                subjects = subjects.subList(0, 8);
            } else {
                //其他年级显示所有科目
                Logger.debug("TAG", "grade " + grade);
            }
        }
        return subjects;
    }

    public static void enableSubmit(SeekTeacherActivity activity) {
        activity.enableSubmitButtons();
    }

    //为各控件绑定数据
    private void bindResult(SeekTeacherResult result) {
        // A null result changes nothing.
        if (result != null) {
            if (result.pay != null) {
                payTitle.setText(result.pay.title);
                payContent.setText(result.pay.content);
            }
            if (result.consume != null) {
                consumeTitle.setText(result.consume.title);
                // The content is read as two comma-separated parts, e.g. "a,b" puts a on the left
                // and b on the right. One part or three leave both labels unchanged.
                String[] data = result.consume.content.split(",");
                if (data.length == 2) {
                    consumeLeft.setText(data[0]);
                    consumeRight.setText(data[1]);
                }
            }
            // A coupon row starts ticked. If a whiteboard package is also present, the next block
            // unticks the coupon, so the package becomes the default choice.
            if (result.coupon != null) {
                couponLayout.setVisibility(View.VISIBLE);
                couponText.setText(result.coupon.content);
                couponCheck.setChecked(true);
            } else {
                couponLayout.setVisibility(View.GONE);
            }
            if (result.whiteboard_package != null) {
                whiteboardLayout.setVisibility(View.VISIBLE);
                whiteboardPackageText.setText(result.whiteboard_package.package_content);
                whiteboardRemainText.setText(result.whiteboard_package.remain_content);
                whiteboardCheck.setChecked(true);
                couponCheck.setChecked(false);
            } else {
                whiteboardLayout.setVisibility(View.GONE);

            }
            // Recomputes the price label and hints from the checkbox states just set.
            updateSubmitButton();
        }
    }

    /**
     * Computes the price from the coupon flag passed in, the same way updateSubmitButton does from
     * couponCheck. Amounts are hundredths of a yuan, so consume 250 shows 求助(2.5元). With a coupon
     * the amount is the absolute difference: consume 300 and coupon 100 give 200, shown as 2.0.
     * Zero or less shows 0.0, because the conditional's type is float.
     */
    private void setTranslucentStatus(boolean isCouponUsed) {
        if (result != null) {
            int money;
            //若有抵用券且使用抵用券 则实际金额=当前费用-券面值 否则用原费用

            if (result.coupon != null && isCouponUsed) {
                money = Math.abs(result.coupon.money - result.consume.money);
            } else {
                money = result.consume.money;
            }

            submitButton.setText("求助(" + (money > 0 ? (float) money / 100 : 0) + "元)");
            // The balance check runs only for an account login; otherwise the hint and the
            // button's selected state keep their earlier values. The button is marked selected
            // exactly when the hint shows, i.e. when pay.money is below the amount.
            if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
                insufficientHint.setVisibility(result.pay.money >= money ? View.GONE : View.VISIBLE);
                submitButton.setSelected(insufficientHint.getVisibility() == View.VISIBLE);
            }
        }
    }

    public static Post getPost(SeekTeacherActivity activity) {
        return activity.post;
    }

    public static String setGrade(SeekTeacherActivity activity, String grade) {
        activity.grade = grade;
        return grade;
    }

    public static Question getQuestion(SeekTeacherActivity activity) {
        return activity.question;
    }

    /**
     * Fetches the pricing data off the UI thread; onPostExecute runs on the UI thread and may
     * touch views. The Integer parameters are not read.
     */
    public class ResultLoader extends AsyncTask<Integer, Integer, String> {
        protected String doInBackground(Integer... params) {
            ConnectionManager conn = ConnectionManager.getInstance();
            String response = conn.preSeekForHelp();
            return response;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * An empty or null reply hides the content and loading views and shows errorLayout.
         * Otherwise the reply must be an object with status, msg and data; status 0 with non-empty
         * data fills result and shows the content. Any other status hides loading and reveals
         * ruleLink. A JSONException is only logged, so the loading view stays on screen.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (TextUtils.isEmpty(s)) {
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                getLoadingLayout(SeekTeacherActivity.this).setVisibility(View.GONE);
                getErrorLayout(SeekTeacherActivity.this).setVisibility(View.VISIBLE);
            } else {
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.getInt("status");
                    String msg = object.getString("msg");
                    String data = object.getString("data");
                    if (status == 0 && !TextUtils.isEmpty(data)) {
                        result = gson.fromJson(data, SeekTeacherResult.class);
                        // A coupon with money 0 and coupon_id 0 counts as absent, and so does a
                        // package whose two texts are both empty. Nulling them makes bindResult
                        // hide their rows.
                        if (getResult(SeekTeacherActivity.this).coupon != null && getResult(SeekTeacherActivity.this).coupon.money == 0 && getResult(SeekTeacherActivity.this).coupon.coupon_id == 0) {
                            getResult(SeekTeacherActivity.this).coupon = null;
                        }

                        if (getResult(SeekTeacherActivity.this).whiteboard_package != null && TextUtils.isEmpty(getResult(SeekTeacherActivity.this).whiteboard_package.package_content) && TextUtils.isEmpty(getResult(SeekTeacherActivity.this).whiteboard_package.remain_content)) {
                            getResult(SeekTeacherActivity.this).whiteboard_package = null;
                        }

                        if (getLoadingLayout(SeekTeacherActivity.this).getVisibility() == View.VISIBLE) {
                            getLoadingLayout(SeekTeacherActivity.this).setVisibility(View.GONE);
                        }
                        topLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        bindResult(getResult(SeekTeacherActivity.this));
                    } else {
                        getLoadingLayout(SeekTeacherActivity.this).setVisibility(View.GONE);
                        ruleLink.setVisibility(View.VISIBLE);

                    }
                } catch (JSONException e) {
                    Logger.verbose(TAG, "onPostExecute() error: " + e);
                }
            }
        }
    }

    public static SeekTeacherResult getResult(SeekTeacherActivity activity) {
        return activity.result;
    }

    public static int getIsFree(SeekTeacherActivity activity) {
        return activity.isFree;
    }

    /**
     * Each adapter receives its current selection when constructed, so grade and filteredSubject
     * must be set first. The subject grid starts with the grade-filtered list, while the grade
     * listener is given the full, unfiltered list.
     */
    private void setupGradeSubjectAdapters() {
        gradeAdapter = new SelectableStringAdapter(this, grade);
        subjectAdapter = new SelectableStringAdapter(this, filteredSubject);
        List<String> grades = Arrays.asList(getResources().getStringArray(R.array.grade));
        List<String> subjects = Arrays.asList(getResources().getStringArray(R.array.subject));
        gradeAdapter.setItems(grades);
        subjectAdapter.setItems(filterGrades(subjects));
        subjectAdapter.setListener(new SeekTeacherSubjectSelectListener(this));
        gradeAdapter.setListener(new SeekTeacherSubjectFilterListener(this, subjects));
        gradeGrid.setAdapter(gradeAdapter);
        subjectGrid.setAdapter(subjectAdapter);
    }

    public static String randomPromptOf(SeekTeacherActivity activity) {
        return activity.pickRandomPrompt();
    }

    /**
     * With a ticked package, the price is replaced by 求助(-1次) and the low-balance hint is hidden.
     * The button is marked selected when fewer than 1 use remains, and the activate prompt shows
     * when none remains and need_active is 1. Otherwise the price is worked out as in
     * setTranslucentStatus, taking the coupon flag from couponCheck.
     */
    private void updateSubmitButton() {
        if (result != null) {
            //若使用白板包 则隐藏余额不足
            if (result.whiteboard_package != null && whiteboardCheck.isChecked()) {
                insufficientHint.setVisibility(View.GONE);
                if (result.whiteboard_package.remain_num < 1 && result.whiteboard_package.need_active == 1) {
                    activatePrompt.setVisibility(View.VISIBLE);
                } else {
                    activatePrompt.setVisibility(View.GONE);
                }
                submitButton.setSelected(result.whiteboard_package.remain_num >= 1 ? false : true);
                submitButton.setText("求助(-1次)");
            } else {
                activatePrompt.setVisibility(View.GONE);
                int money;
                //若有抵用券且使用抵用券 则实际金额=当前费用-券面值 否则用原费用
                if (result.coupon != null && couponCheck.isChecked()) {
                    money = Math.abs(result.coupon.money - result.consume.money);
                } else {
                    money = result.consume.money;
                }
                submitButton.setText("求助(" + (money > 0 ? (float) money / 100 : 0) + "元)");
                if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
                    insufficientHint.setVisibility(result.pay.money >= money ? View.GONE : View.VISIBLE);
                    submitButton.setSelected(insufficientHint.getVisibility() == View.VISIBLE);
                }
            }
        }
    }

    public static int getGradePosition(SeekTeacherActivity activity) {
        return activity.gradePosition;
    }

    /**
     * questionOverride wins over the question's text; with neither, the result is null.
     */
    private String getQuestionText() {
        if (questionOverride != null) {
            return questionOverride;
        } else if (question != null) {
            return question.getQuestionText();
        }
        return null;
    }

    public static int getSubjectPosition(SeekTeacherActivity activity) {
        return activity.subjectPosition;
    }

    /**
     * Called on every onResume, so both buttons become clickable again each time the screen comes
     * back to the front.
     */
    private void enableSubmitButtons() {
        //重置发送按钮 恢复可点击状态
        submitButton.setEnabled(true);
        freeSubmitButton.setEnabled(true);
    }

    public static String queryQuestionText(SeekTeacherActivity activity) {
        return activity.getQuestionText();
    }

    public static ArrayList getSelectedUsers(SeekTeacherActivity activity) {
        return activity.selectedUsers;
    }

    /**
     * A new Random is made on each call, and each of the five prompts is equally likely.
     */
    private String pickRandomPrompt() {
        Random random = new Random();
        int index = random.nextInt(PROMPTS.length);

        return PROMPTS[index];
    }

    public static Button getSubmitButton(SeekTeacherActivity activity) {
        return activity.submitButton;
    }

    public static Handler getHandler(SeekTeacherActivity activity) {
        return activity.handler;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_list_layout;
    }

    /**
     * Looks up every view field and attaches listeners. It must run before onResume or bindResult
     * touches these fields. Both submit buttons share clickListener, and each other listener
     * receives this activity.
     */
    private void bindViews() {
        gradeGrid = (ScrollGridView) findViewById(R.id.gv_subject_select_grade);
        subjectGrid = (ScrollGridView) findViewById(R.id.gv_subject_select_subject);

        insufficientHint = (TextView) findViewById(R.id.tv_insufficient_balance_hint);
        insufficientHint.setText(Html.fromHtml("<font color='#2C3544'>余额不足</font> <font color='#0099DD'>去充值 ></font>"));
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        submitButton = (Button) findViewById(R.id.bt_submit);


        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        errorLayout = (RelativeLayout) findViewById(R.id.rl_error);
        ruleLink = (TextView) findViewById(R.id.tv_link);
        ruleLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);

        payTitle = (TextView) findViewById(R.id.tv_pay_title);
        payContent = (TextView) findViewById(R.id.tv_pay_content);
        consumeTitle = (TextView) findViewById(R.id.tv_consume_title);
        consumeLeft = (TextView) findViewById(R.id.tv_consume_content_left);
        consumeRight = (TextView) findViewById(R.id.tv_consume_content_right);

        couponLayout = (RelativeLayout) findViewById(R.id.rl_coupon_layout);
        couponText = (TextView) findViewById(R.id.tv_coupon_content);
        couponCheck = (CheckBox) findViewById(R.id.cb_use_coupon);

        whiteboardLayout = (RelativeLayout) findViewById(R.id.rl_whiteboard_layout);
        whiteboardPackageText = (TextView) findViewById(R.id.tv_packages_content);
        whiteboardRemainText = (TextView) findViewById(R.id.tv_packages_remain);
        whiteboardCheck = (CheckBox) findViewById(R.id.cb_use_packages);

        activatePrompt = (TextView) findViewById(R.id.tv_activate_prompt);
        activatePrompt.setText(Html.fromHtml("<font color='#2C3544'>有待激活套餐,</font> <font color='#0099DD'>去激活 ></font>"));
        activatePrompt.setOnClickListener(new RechargeNavClickListener(this));

        freeModeLayout = (LinearLayout) findViewById(R.id.ll_free);
        freeSubmitButton = (Button) findViewById(R.id.bt_free_submit);

        submitButton.setOnClickListener(clickListener);
        freeSubmitButton.setOnClickListener(clickListener);

        insufficientHint.setOnClickListener(new ChargeClickListener(this));

        ruleLink.setOnClickListener(new SeekTeacherLoadClickListener(this));

        couponCheck.setOnClickListener(new SeekTeacherCheckClickListener(this));
        whiteboardCheck.setOnClickListener(new SeekTeacherOtherCheckClickListener(this));
    }

    public static Button getFreeSubmitButton(SeekTeacherActivity activity) {
        return activity.freeSubmitButton;
    }

    public static RelativeLayout getErrorLayout(SeekTeacherActivity activity) {
        return activity.errorLayout;
    }

    public static RelativeLayout getLoadingLayout(SeekTeacherActivity activity) {
        return activity.loadingLayout;
    }

    public static CheckBox getCouponCheck(SeekTeacherActivity activity) {
        return activity.couponCheck;
    }

    public static RelativeLayout getWhiteboardLayout(SeekTeacherActivity activity) {
        return activity.whiteboardLayout;
    }

    public static CheckBox getWhiteboardCheck(SeekTeacherActivity activity) {
        return activity.whiteboardCheck;
    }

    public static void updateSubmitState(SeekTeacherActivity activity) {
        activity.updateSubmitButton();
    }

    public static RelativeLayout getCouponLayout(SeekTeacherActivity activity) {
        return activity.couponLayout;
    }

    public static String getFilteredSubject(SeekTeacherActivity activity) {
        return activity.filteredSubject;
    }

    public static String getGrade(SeekTeacherActivity activity) {
        return activity.grade;
    }

    public static SelectableStringAdapter getSubjectAdapter(SeekTeacherActivity activity) {
        return activity.subjectAdapter;
    }


    /**
     * question and isFree come from the intent extras, which must be present. In the paid flow,
     * the guide screen opens unless the IS_SHOW_SEEK_HELP_GUIDE preference is already true.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        question = bundle.getParcelable("question");
        isFree = bundle.getInt("isFree");
        if (isFree == 0) {
            //判断是否显示引导
            if (!PrefsManager.getInstance().getBoolean("IS_SHOW_SEEK_HELP_GUIDE", false)) {
                startActivity(new Intent(SeekTeacherActivity.this, SeekTeacherGuideActivity.class));
            }
            setTitle("求助老师");
        } else {
            setTitle("求助同学");
        }

        // Views must be bound before setupGradeSubjectAdapters builds the adapters. Grade and subject must be read
        // from preferences before the adapters are created.
        bindViews();
        grade = PrefsManager.getInstance().getString("GRADE", "全部");
        filteredSubject = PrefsManager.getInstance().getString("FILTERED_SUBJECT", "全部");
        setupGradeSubjectAdapters();
    }

    /**
     * Android calls this after onCreate and before onResume, so the saved question, post and
     * isFree replace the intent's values before onResume picks a layout.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        question = (Question) savedInstanceState.get("question");
        post = (Post) savedInstanceState.get("post");
        isFree = savedInstanceState.getInt("isFree");

    }

    /**
     * In the paid flow, every resume hides the content and starts a new ResultLoader, so pricing
     * and balance are fetched afresh each time the screen returns. The free flow shows only
     * freeModeLayout and fetches nothing.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isFree == 0) {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            freeModeLayout.setVisibility(View.GONE);
            ResultLoader loader = new ResultLoader();
            loader.execute();
        } else {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            freeModeLayout.setVisibility(View.VISIBLE);
        }
        enableSubmitButtons();
    }

    /**
     * Saves only question, post and isFree. Grade and subject come back from preferences, and
     * result is fetched again in onResume.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable("question", question);
        savedInstanceState.putParcelable("post", post);
        savedInstanceState.putInt("isFree", isFree);
    }
}
