/*
 * Shows the charge for one tutoring session and settles it. onCreate binds the views, reads the
 * teacher and tutor ids from the intent and runs ConsumeInfoTask. On success that task fills the
 * teacher card and one of two consume layouts, chosen by use_whiteboard_package. Both layouts
 * start PayTask2 when history is 0. PayTask2 calls tutorPay with tutorId and redPacketId and then
 * marks the session paid. The fields history, paid, redPacketId and relationType are shared
 * between the setters and the AsyncTask classes, and every onPostExecute writes them on the main
 * thread.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.Expense;
import com.obtezo.zuoyeshenqi.afanti.utils.Indent;
import com.obtezo.zuoyeshenqi.afanti.utils.UmengUtil;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.CircleImageView;
import com.obtezo.zuoyeshenqi.afanti.view.FollowImageButton;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AvatarLoader;
import unnamed.ConnectionManager;
import unnamed.ChargeShortcutClickListener;
import unnamed.CommonDialog;
import unnamed.ConsumptionDetailsDialogListener;
import unnamed.ConsumptionDetailsDialogTaskListener;
import unnamed.ConsumptionDetailsDismissListener;
import unnamed.ConsumptionDetailsLoadClickListener;
import unnamed.ConsumptionDetailsRefreshClickListener;
import unnamed.ConsumptionDetailsRetryClickListener;
import unnamed.DialogConfirmClickListener;
import unnamed.DialogCreators;
import unnamed.DialogDismissClickListener;
import unnamed.ImageLoadingLogger;
import unnamed.Logger;
import unnamed.PayCallback2;
import unnamed.PrefsManager;
import unnamed.StatusDecoder;
import unnamed.TeacherInfoClickListener3;
import unnamed.ToastUtil2;
import unnamed.Trackable;

/**
 * Gets progress, title and right-text helpers from ChargeBaseActivity. Its inner AsyncTasks reach
 * the enclosing instance's views and fields directly.
 */
public class ConsumptionDetailsActivity extends ChargeBaseActivity {
    /**
     * Log tag used by every Logger call in this class.
     */
    private final String TAG2 = "ConsumptionDetails";
    /**
     * Holds the follow relation, starting at 1. It is overwritten by relation_type in
     * setTeacherInfo and by a successful FollowTask. The values 2 and 4 make FollowTask send
     * requestType 1.
     */
    private int relationType = 1;
    /**
     * Sent to tutorPay and stays 0 unless setConsumeInfo reads red_packet_id for an unpaid
     * non-member while redPacketUsed is false.
     */
    private int redPacketId = 0;
    //history = 0, newly consumed classes, not paid yet
    private int history = -1;
    private int statusFlag = 0;
    /**
     * Both ids come from CONNECT_INFO if it is present, otherwise from int extras that default to
     * -1.
     */
    private int teacherId = 0;
    private int tutorId = 0;

    /**
     * Amount in the server's units, shown through Indent.formatAmount. A nonzero value makes the
     * red packet row visible for unpaid non-members.
     */
    int actualConsumeAmount = 0;
    /**
     * Left unchanged by setConsumeInfo while redPacketUsed is true, so an amount already adjusted
     * for a red packet is not overwritten by a reload.
     */
    int actualPayAmount = 0;
    /**
     * When true, setConsumeInfo skips the pay amount, red packet text and red packet id. Nothing
     * in this class sets it.
     */
    boolean redPacketUsed = false;
    /**
     * True when the wallet balance cannot cover actualPayAmount, computed only for unpaid
     * non-members.
     */
    boolean balanceInsufficient = false;
    public boolean paid = false;
    private LinearLayout teacherInfoLayout, moneyLayout;
    private CircleImageView avatarView;
    private TextView nameText, gradeText, teachingAgeText, subjectText, starText, teacherTagText;
    private FollowImageButton followButton;
    private LinearLayout durationLayout;
    private TextView durationText;
    private TextView priceText, tutorTimeText, sumMoneyText, paySumMoneyText, balanceText;
    private LinearLayout memberLayout;
    private TextView memberSumMoneyText;
    private TextView lastTimesText, chargeShortcutText, balanceHintText, paySumLabel;
    private LinearLayout memberShortcutLayout, redPacketLayout;
    private TextView redPacketText, refreshText, recordCommentText;
    private Button feedbackButton, payButton;

    /**
     * Static accessor to tutorId, used by ShareInfoTask and usable by the listener classes that
     * receive this activity.
     */
    public static int getTutorId(ConsumptionDetailsActivity self) {
        return self.tutorId;
    }

    /**
     * Static accessor that PayTask2 uses to show the pay button after a successful payment.
     */
    public static Button getPayButton(ConsumptionDetailsActivity self) {
        return self.payButton;
    }

    /**
     * Opens the billing rules page in a web-style activity. It passes the target address and a
     * title that matches the right-side text set in onCreate.
     */
    @Override
    public void onLoadStart() {
        Intent intent = new Intent(this, HowToBuyPrepaidCardActivity.class);
        intent.putExtra("TARGET_URL", "http://billing.example/billdescription/");
        intent.putExtra("TITLE", "计费规则");
        startActivity(intent);
    }

    /**
     * Resolves every view field by id. The casts must match the view types in the layout, and any
     * field left null here fails when readIdsAndSetListeners or the setters touch it.
     */
    private void bindViews() {
        teacherInfoLayout = (LinearLayout) findViewById(R.id.charge_top);
        avatarView = (CircleImageView) findViewById(R.id.iv_head);
        nameText = (TextView) findViewById(R.id.tv_name);
        gradeText = (TextView) findViewById(R.id.tv_grade);
        subjectText = (TextView) findViewById(R.id.tv_subject);
        teachingAgeText = (TextView) findViewById(R.id.tv_tage);
        starText = (TextView) findViewById(R.id.tv_star);
        teacherTagText = (TextView) findViewById(R.id.tv_teacher_tag);
        followButton = (FollowImageButton) findViewById(R.id.follow_button);
        durationLayout = (LinearLayout) findViewById(R.id.ll_top_duration);
        durationText = (TextView) findViewById(R.id.tv_duration);
        moneyLayout = (LinearLayout) findViewById(R.id.ll_top_money);
        priceText = (TextView) findViewById(R.id.tv_price);
        tutorTimeText = (TextView) findViewById(R.id.tv_tutor_time);
        sumMoneyText = (TextView) findViewById(R.id.tv_sum_money);
        memberLayout = (LinearLayout) findViewById(R.id.ll_member);
        memberSumMoneyText = (TextView) findViewById(R.id.tv_member_sum_money);
        paySumLabel = (TextView) findViewById(R.id.tv_pay_sum);
        paySumMoneyText = (TextView) findViewById(R.id.tv_pay_sum_money);
        balanceText = (TextView) findViewById(R.id.tv_my_mobile_conunt);

        memberShortcutLayout = (LinearLayout) findViewById(R.id.ll_charge_shotcut_member);
        lastTimesText = (TextView) findViewById(R.id.tv_last_times);
        chargeShortcutText = (TextView) findViewById(R.id.tv_charge_shortcut);
        balanceHintText = (TextView) findViewById(R.id.tv_mobile_enough);
        refreshText = (TextView) findViewById(R.id.tv_refresh);
        redPacketLayout = (LinearLayout) findViewById(R.id.ll_charge_shotcut);
        redPacketText = (TextView) findViewById(R.id.tv_red_packet);
        recordCommentText = (TextView) findViewById(R.id.tv_record_comment);
        payButton = (Button) findViewById(R.id.btn_consume_pay);
        feedbackButton = (Button) findViewById(R.id.btn_consume_feedback);
    }

    /**
     * CONNECT_INFO takes priority over the int extras. The guard skips the listeners only when
     * both ids are exactly 0. With missing extras both ids are -1, so the listeners are still
     * attached and the load runs with -1.
     */
    public void readIdsAndSetListeners() {
        WhiteBoardConnectInfo connectInfo = getIntent().getParcelableExtra("CONNECT_INFO");
        if (connectInfo != null) {
            this.teacherId = connectInfo.getTeacher().id;
            this.tutorId = connectInfo.getTutorRecord().getId();
        } else {
            this.teacherId = getIntent().getIntExtra("TEACHER_ID", -1);
            this.tutorId = getIntent().getIntExtra("TUTOR_ID", -1);
        }

        if (teacherId != 0 || tutorId != 0) {
            // Final local copy that is handed to the listener constructors, so the ids they
            // receive are fixed at this moment.
            final int teacherId = this.teacherId;
            Logger.debug(TAG2, "tutorId:" + tutorId + ", teacherId" + teacherId);
            payButton.setOnClickListener(new ConsumptionDetailsLoadClickListener(this));
            teacherInfoLayout.setOnClickListener(new TeacherInfoClickListener3(this, teacherId));
            // The follow button gets a listener built with teacherId, and the button stays
            // disabled until setTeacherInfo finishes without error.
            followButton.setOnClickListener(new ConsumptionDetailsRetryClickListener(this, teacherId));
            memberShortcutLayout.setOnClickListener(new ChargeShortcutClickListener(this));
            refreshText.setOnClickListener(new ConsumptionDetailsRefreshClickListener(this));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consumption_detail;
    }

    /**
     * Opens feedback for this session with intent_what 2 and the tutor id as record_id. That is
     * the same id used for loading and paying.
     */
    public void onFeedBackClick(View view) {
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.putExtra("intent_what", 2);
        intent.putExtra("record_id", this.tutorId);
        startActivity(intent);
    }

    /**
     * Failure state for loading. The refresh text, whose listener is set in
     * readIdsAndSetListeners, replaces the money block. setConsumeInfo and setNewConsumeInfo hide
     * it again.
     */
    private void showRefreshPrompt() {
        moneyLayout.setVisibility(View.GONE);
        refreshText.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the share screen for the lucky money.
     */
    private void shareActivity(String title, String url, String content) {
        // The screen title is a fixed string, while the title argument goes to shared_title.
        // tutorId is widened to long for shared_tutorRecordId, and the image is a drawable
        // resource, not the server image.
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", "分享后立即开抢");
        bundle.putString("LUCKMONEY_CONSUM", "");
        bundle.putString("shared_url", url);
        bundle.putInt("shared_image_ras", R.drawable.share_default);
        bundle.putSerializable("shared_type", UmengUtil.SHARE_TYPE.LUCKMONEY_SHARE);
        bundle.putString("shared_content", content);
        bundle.putString("shared_title", title);
        bundle.putLong("shared_tutorRecordId", tutorId);
        Intent intent = new Intent(this, SharedActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Warns that payment is unfinished and that the charge is deducted automatically 24 hours
     * after tutoring. The negative button gets ConsumptionDetailsDialogTaskListener and the
     * positive button gets ConsumptionDetailsDialogListener. Outside touches do not close it.
     */
    public void showUnfinishedPaymentDialog() {
        CommonDialog builder = new CommonDialog(this);
        builder.setTitle((CharSequence) "未完成支付!");
        builder.setMessage("系统将在辅导24小时后自动扣费");
        builder.setNegativeButton("忍痛支付", new ConsumptionDetailsDialogTaskListener(this));
        builder.setPositiveButton("坚决离开", new ConsumptionDetailsDialogListener(this));
        android.app.AlertDialog alertDialog = builder.createDialog();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * The custom layout is installed after show(), because an AlertDialog sets up its own content
     * when first shown and would replace a layout set earlier. The buttons are looked up in the
     * window only after that.
     */
    public void showPayInputDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_pay_input);
        Button cancelBtn = (Button) window.findViewById(R.id.btn_dialog_input_cancel);
        Button ensureBtn = (Button) window.findViewById(R.id.btn_dialog_input_ensure);
        cancelBtn.setOnClickListener(new DialogDismissClickListener(this, alertDialog));
        ensureBtn.setOnClickListener(new DialogConfirmClickListener(this, alertDialog));
        // Dismissing by either button, or by the back key, reaches
        // ConsumptionDetailsDismissListener.
        alertDialog.setOnDismissListener(new ConsumptionDetailsDismissListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The right text shares its label with the page opened by onLoadStart.
        setTitle("辅导消费");
        setRightText("计费规则");

        // Views must be bound before readIdsAndSetListeners attaches listeners to them. The load task must start
        // only after readIdsAndSetListeners has set tutorId.
        bindViews();
        readIdsAndSetListeners();
        // tutorId may be -1 here when the intent carried no ids, and the request is still sent.
        new ConsumeInfoTask().execute(tutorId);
    }

    /**
     * Each key is read in turn. A missing key throws, and the catch leaves later fields unfilled
     * and the follow button disabled, since only the last step re-enables it.
     */
    private void setTeacherInfo(JSONObject res) {
        try {
            // 初始化和显示老师信息
            AvatarLoader.loadAvatar(avatarView, res.getString("user_photo_url"), 0);
            nameText.setText(res.getString("user_name"));
            gradeText.setText(res.getString("grade"));
            subjectText.setText(res.getString("subject"));
            teachingAgeText.setText(res.getString("teaching_age") + "年教龄");
            int averStar = res.getInt("aver_star");
            // aver_star is scaled by ten, so 47 shows as 4.7 and 40 as 4.0.
            starText.setText((averStar / 10) + "." + (averStar % 10));
            // An empty teacher_tag hides the tag view instead of showing a blank label.
            if (!TextUtils.isEmpty(res.getString("teacher_tag"))) {
                teacherTagText.setVisibility(View.VISIBLE);
                teacherTagText.setText(res.getString("teacher_tag"));
            } else {
                teacherTagText.setVisibility(View.GONE);
            }
            this.relationType = res.getInt("relation_type");
            // The button shows the server relation before it is enabled, so FollowTask starts from
            // the right state.
            followButton.setFollowState(this.relationType);
            Logger.debug(TAG2, "relationType" + relationType);
            followButton.setEnabled(true);
        } catch (JSONException e) {
            Logger.verbose(TAG2, "setTeacherInfo error: " + e);
        }
    }

    /**
     * Shows the consume info when use_whiteboard_package is not 1.
     *
     * @param res data to set
     */
    private void setConsumeInfo(JSONObject res) {
        // A JSONException at any step stops the rest of the method, including the startPayTask
        // calls, and only logs.
        try {
            refreshText.setVisibility(View.GONE);
            moneyLayout.setVisibility(View.VISIBLE);
            durationLayout.setVisibility(View.GONE);

            // Read first because the paid label, member shortcut, balance and red packet branches
            // below all depend on it.
            history = res.getInt("history");

            actualConsumeAmount = res.getInt("actual_consume_amount");
            priceText.setText(res.getString("price") + res.getString("price_unit"));
            int time = res.getInt("tutor_time");
            tutorTimeText.setText(Expense.formatSecondsCn(time));
            // Keeps the longest tutor_time seen in preferences, shared with setNewConsumeInfo.
            // With a stored 1800 and a new 2400, 2400 is written. With 1200, nothing changes.
            if (time > PrefsManager.getInstance().getInt("consumption_detail_max_time", 0)) {
                PrefsManager.getInstance().setInt("consumption_detail_max_time", time).commit();
            }
            sumMoneyText.setText(Indent.formatAmount(actualConsumeAmount) + "元");
            if (!redPacketUsed) {
                actualPayAmount = res.getInt("actual_pay_amount");
                paySumMoneyText.setText(Indent.formatAmount(actualPayAmount) + "元");
            }
            // Paid sessions switch the label to show the amount already paid and show both
            // buttons.
            if (history == 1) {
                paySumLabel.setText("已支付：");
                paid = true;
                payButton.setVisibility(View.VISIBLE);
                feedbackButton.setVisibility(View.VISIBLE);
            }
            if (res.getInt("is_member_user") == 1) {
                memberLayout.setVisibility(View.VISIBLE);
                // Members see the whole consume amount as a deduction. An amount of 1500 shows as
                // minus the formatted 1500.
                memberSumMoneyText.setText("-" + Indent.formatAmount(res.getInt("actual_consume_amount"))
                        + "元");
                // An unpaid member session shows the remaining member days and pays at once. This
                // is the only startPayTask call on the member path.
                if (history == 0) {
                    memberShortcutLayout.setVisibility(View.VISIBLE);
                    lastTimesText.setText(res.getString("member_remain_days"));
                    startPayTask();
                }
            } else {
                if (history == 0) {
                    balanceText.setVisibility(View.VISIBLE);
                    int remainedBalance = res.getInt("remain_balance");
                    // A negative balance is drawn in opaque red.
                    if (remainedBalance < 0) {
                        balanceText.setTextColor(0xffff0000);
                    }
                    balanceText.setText("钱包余额:" + Indent.formatAmount(remainedBalance) + "元");
                    Logger.debug(TAG2, "remain balance " + remainedBalance);
                    // The server balance is passed through Indent.formatAmount before it is cached in
                    // UserInfo. The text above uses Indent.formatAmount on the raw value.
                    UserInfo.getInstance().setCashBalance(Indent.formatAmount(remainedBalance));
                    Logger.debug(TAG2, "payAmount " + actualPayAmount);

                    if (!paid) {
                        // A balance of 500 against a pay amount of 800 leaves -300, so the top-up
                        // hint shows. A pay amount of 0 never shows it, even when the balance is
                        // negative.
                        if (remainedBalance - actualPayAmount < 0 && actualPayAmount > 0) {
                            balanceHintText.setVisibility(View.VISIBLE);
                            balanceHintText.setText("余额所剩不多了，快去充值");
                            balanceInsufficient = true;
                        } else {
                            balanceHintText.setVisibility(View.GONE);
                            balanceInsufficient = false;
                        }
                    }
                    // The red packet row shows only when something is consumed. Its text gets a
                    // trailing arrow while it can still be chosen.
                    if (actualConsumeAmount != 0) {
                        redPacketLayout.setVisibility(View.VISIBLE);
                    }
                    if (!redPacketUsed) {
                        redPacketText.setText(res.getString("red_packet_desc") + " >");
                        redPacketId = res.getInt("red_packet_id");
                    }
                } else {
                    balanceText.setVisibility(View.GONE);
                    // For paid or other non-zero history, the row shows only if the server reports
                    // a red packet id, without the arrow.
                    if (res.getInt("red_packet_id") != 0) {
                        redPacketLayout.setVisibility(View.VISIBLE);
                        redPacketText.setText(res.getString("red_packet_desc"));
                    }
                }
                // While history is 0 (not paid yet), loading the info also starts PayTask2 right
                // away through startPayTask.
                if (history == 0) {
                    startPayTask();
                }
            }
        } catch (JSONException e) {
            Logger.debug(TAG2, "setConsumeInfo error: " + e);
        }

    }

    /**
     * Shows the consume info when use_whiteboard_package == 1.
     *
     * @param res data
     */
    private void setNewConsumeInfo(JSONObject res) {
        // Duration-only layout: the money block stays hidden and the feedback button shows
        // whatever the history.
        refreshText.setVisibility(View.GONE);
        moneyLayout.setVisibility(View.GONE);
        durationLayout.setVisibility(View.VISIBLE);
        feedbackButton.setVisibility(View.VISIBLE);

        // The comment array needs at least four entries, because indexes 0 to 3 are read below.
        String[] randomizedMessage = getResources().getStringArray(R.array.consume_advice_message);
        try {
            int time = res.getInt("tutor_time");
            // Under 60 seconds uses entry 3. A new longest session uses entry 2 and is stored. Any
            // other duration picks entry 0 or 1.
            if (time < 60) {
                recordCommentText.setText(randomizedMessage[3]);
            } else if (time > PrefsManager.getInstance().getInt("consumption_detail_max_time", 0)) {
                recordCommentText.setText(randomizedMessage[2]);
                PrefsManager.getInstance().setInt("consumption_detail_max_time", time).commit();
            } else {
                // tutoring duration is at normal level, randomizes the consume advice message
                int chance = new Random().nextInt(10);
                // nextInt(10) returns 0 to 9, so each of the two messages has a five in ten
                // chance.
                recordCommentText.setText(chance < 5 ? randomizedMessage[0] : randomizedMessage[1]);
            }
            durationText.setText(Expense.formatSecondsCn(time));
            // history is read after the texts, so a missing tutor_time throws first and leaves
            // history unset and no payment started.
            history = res.getInt("history");

            if (history == 0) {
                startPayTask();
            }
        } catch (JSONException e) {
            Logger.debug(TAG2, "setNewConsumeInfo error: " + e);
        }
    }

    /**
     * Loads the teacher and consume data for one tutor id, showing a progress dialog while the
     * request runs.
     */
    public class ConsumeInfoTask extends AsyncTask<Integer, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disabled so that no follow request starts before relationType is loaded.
            // setTeacherInfo enables it again.
            followButton.setEnabled(false);
            showProgress("加载中．．．");
        }

        @Override
        protected String doInBackground(Integer... params) {
            // params[0] is the tutorId passed from onCreate.
            return ConnectionManager.getInstance().getTutorData(params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            dismissProgress();
            try {
                // A null response means the request failed. showRefreshPrompt hides the money area
                // and shows the refresh text.
                if (s == null) {
                    showRefreshPrompt();
                } else {
                    // The response is a JSON array: a status string, the teacher object and the
                    // consume object, each stored as a string and parsed again.
                    JSONArray jStatus = new JSONArray(s);
                    final int status = StatusDecoder.getStatus(jStatus.getString(0));
                    // Status 0 fills everything. Status 207 still shows the teacher but offers
                    // refresh. Any other status offers refresh only.
                    if (status == 0) {
                        JSONObject jTeacherInfo = new JSONObject(jStatus.getString(1));
                        setTeacherInfo(jTeacherInfo);

                        JSONObject jConsumeInfo = new JSONObject(jStatus.getString(2));
                        // A use_whiteboard_package of 1 selects the duration layout, and any other
                        // value selects the money layout. A missing key throws and skips both.
                        if (jConsumeInfo.getInt("use_whiteboard_package") == 1) {
                            setNewConsumeInfo(jConsumeInfo);
                        } else {
                            setConsumeInfo(jConsumeInfo);
                        }
                    } else if (status == 207) {
                        JSONObject jTeacherInfo = new JSONObject(jStatus.getString(1));
                        setTeacherInfo(jTeacherInfo);
                        showRefreshPrompt();
                    } else {
                        showRefreshPrompt();
                    }
                }
            } catch (JSONException e) {
                Logger.verbose(TAG2, "onPostExecute() error: " + e);
            }
        }
    }

    /**
     * 关注老师
     */
    public class FollowTask extends AsyncTask<Integer, Void, Integer> {
        /**
         * A value of 0 asks to follow and 1 asks to unfollow. It also selects the failure toast in
         * onPostExecute.
         */
        private int requestType = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            followButton.setEnabled(false);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // relationType is read on the worker thread. The values 2 and 4 are treated as already
            // following.
            if (relationType == 2 || relationType == 4) {
                requestType = 1;
            }
            String result = ConnectionManager.getInstance().changeAttentionStatus(params[0], requestType);
            if (result == null) {
                return -1;
            } else {
                int status = StatusDecoder.getFirstStatus(result);
                if (status == 0) {
                    int newRelationType = StatusDecoder.getStatusAt(result, 1, "relation_type");
                    // Relation types outside 1 to 4 count as failure, the same as a null response
                    // or a non-zero status.
                    if (newRelationType < 1 || newRelationType > 4)
                        return -1;
                    Logger.debug(TAG2, "new type: " + newRelationType);
                    return newRelationType;
                } else {
                    return -1;
                }
            }
        }

        @Override
        protected void onPostExecute(Integer i) {
            super.onPostExecute(i);
            followButton.setEnabled(true);
            // On failure the old relationType and button state stay, and the toast matches the
            // attempted action.
            if (i == -1) {
                String hintMessage = requestType == 1 ? "取消关注失败" : "关注失败";
                ToastUtil2.showShort(hintMessage);
            } else {
                relationType = i;
                followButton.setFollowState(relationType);
            }
        }
    }

    /**
     * Settles the session's charge on the server with the current red packet. The activity creates
     * a fresh instance for each attempt.
     */
    public class PayTask2 extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // tutorId and redPacketId are read when the worker runs, not when the task is created.
            return ConnectionManager.getInstance().tutorPay(tutorId, redPacketId);
        }

        @Override
        protected void onPostExecute(String s) {
            handlePayResult(s);
        }

        protected void handlePayResult(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONArray jStatus = new JSONArray(s);
                    int statusTag = StatusDecoder.getStatus(jStatus.getString(0));
                    // Status 0 and status 212 both mark the session paid, hide the balance and
                    // lock the red packet row. Any other status only shows a retry toast.
                    if (statusTag == 0 || statusTag == 212) {
                        history = 1;
                        paid = true;

                        balanceText.setVisibility(View.GONE);
                        paySumLabel.setText("实付：");
                        redPacketLayout.setClickable(false);
                        paid = true;
                        ConsumptionDetailsActivity.getPayButton(ConsumptionDetailsActivity.this).setVisibility(View.VISIBLE);
                        feedbackButton.setVisibility(View.VISIBLE);
                        // For status 212, a third array element holding an object is passed on so
                        // that the remaining amount can be paid directly.
                        if (statusTag == 212 && jStatus.length() > 2) {
                            JSONObject jError = (JSONObject) jStatus.get(2);
                            showPaymentDialog(jError);
                        }
                    } else {
                        Toast.makeText(ConsumptionDetailsActivity.this, "支付失败,点击重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Logger.verbose(TAG2, "onPostExecute() error: " + e);
                }

            }
        }
    }

    /**
     * Shows nothing when data is null, when amount is missing, or when amount is 0. The same
     * amount is set for both payment channels. The activity is cast to PayCallback2 and Trackable,
     * so it must implement both.
     */
    private void showPaymentDialog(JSONObject data) {
        if (data != null) {
            try {
                int payAmount = 0;
                if (data.has("amount")) {
                    payAmount = data.getInt("amount");
                }
                if (payAmount != 0) {
                    DialogCreators.PayDialogCreator creator = new DialogCreators.PayDialogCreator(this);
                    creator.setPayResultHandler((PayCallback2) this);
                    creator.setNotifier((Trackable) this);
                    creator.setWechatPrice(payAmount);
                    creator.setAlipayPrice(payAmount);
                    creator.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 实现分享功能
     * <p/>
     * call this class to perform share
     */
    public class ShareInfoTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Requests the red packet share data for this session's tutor id.
            return ConnectionManager.getInstance().shareRedPacket(getTutorId(ConsumptionDetailsActivity.this));
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (response != null) {
                try {
                    // On status 0 all four keys must exist, or the JSONException stops the share
                    // screen from opening.
                    JSONArray jStatus = new JSONArray(response);
                    int status = StatusDecoder.getStatus(jStatus.getString(0));
                    if (status == 0) {
                        JSONObject jShareInfo = new JSONObject(jStatus.getString(1));
                        String shareTitle = jShareInfo.getString("title");
                        String content = jShareInfo.getString("content");
                        String shareUrl = jShareInfo.getString("share_url");
                        String imageUrl = jShareInfo.getString("image_url");
                        // The image is only preloaded. The share screen opens immediately without
                        // waiting for the load to finish.
                        ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingLogger(this));
                        shareActivity(shareTitle, shareUrl, content);
                    }
                } catch (JSONException e) {
                    Logger.verbose(TAG2, "Get share dataonPostExecute() error: " + e);
                }
            }
        }
    }

    /**
     * Creates a new PayTask2 on each call, because an AsyncTask instance can be executed only
     * once.
     */
    private void startPayTask() {
        PayTask2 payTask = new PayTask2();
        payTask.execute();
    }

}
