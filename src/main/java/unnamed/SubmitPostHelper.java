/*
 * Drives the form for posting a question photo. It binds the form's widgets, lets the user pick a
 * reward, a grade and subject or a tag, and invited friends, then builds a Post and hands it to a
 * background SubmitThread. There are three constructors: the root-view one binds every widget and
 * listener, the button-only one wires just the submit click, and the two-argument one does no
 * setup. Listeners and activity results fill fields such as rewards, grade, subject, filteredTag
 * and referredFriends, and submit() validates those fields before building the Post. postTarget
 * selects question, tagged or homework behaviour across updateModeUi, updateSubmitEnabled,
 * canSubmit and submit, and the static huaweiChannel is the minimum reward shared by every
 * instance.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.SeekHelpActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.pojo.UseHelpResultInfo;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SubmitPostHelper implements SeekBar.OnSeekBarChangeListener {
    private static final String LOG_TAG = "SubmitPostHelper";

    private static final String DEFAULT_HOMEWORK_TEXT = "我的作业做完啦，老师帮忙看一看，批改一下";
    /**
     * submit() picks one entry at random through randomHelpMessage when the content box is empty
     * and no tag default applies.
     */
    private static final String[] HELP_MESSAGES = {
            "小伙伴们,谁来帮我解一下这道题,我保证认真学!",
            "蓦然回首，答案就在灯火阑珊处。学霸帮帮忙~",
            "我愿用真心的感谢，换诸位学霸一个答案。",
            "我要让全世界都知道，这个答案，被你承包了！",
            "学霸、学神和答案，统统到我碗里来。"
    };

    /**
     * These are the values for postTarget. Only TARGET_TAGGED switches isFilteredMode on, and
     * TARGET_HOMEWORK adds the remaining-count gate in canSubmit.
     */
    public static final int TARGET_QUESTION = 1;
    public static final int TARGET_TAGGED = 2;
    public static final int TARGET_HOMEWORK = 3;
    /**
     * Upper bound for both the seek bar maximum and the reward stored on the Post; submit() stores
     * 0 for any reward outside 0..MAX_REWARD.
     */
    public static final int MAX_REWARD = 50;

    /**
     * Callback registered through setPostListener; submit() calls onSubmitStart right before it
     * builds the Post.
     */
    public interface PostListener {
        public abstract void onSubmitStart();
        public abstract void onSubmitSuccess(Post post);
        public abstract void onSubmitFailure(Post post);
    }

    //CONSTANTS
    private static final int REQUEST_CODE_SELECT_USERS = 87;
    /**
     * Used as the floor for the balance: a zero or negative account balance is shown, and limits
     * the seek bar, as this value.
     */
    private static final int DEFAULT_INT = 0;
    //华为渠道为1，其他为0；作为发帖所需的最低悬赏
    private static int huaweiChannel;
    private static final int UNUSED_CODE = 29025;

    private View rootView;
   EditText contentEditText;//输入框，提问者写提问内容

    private ImageButton imageButton;//显示提问者的图。

    TextView remainCountText;

    String mentionId;
    private String content;//提问内容
    String grade;//年级
    String subject;//学科
    /**
     * Mirrors the seek bar progress and is set in onProgressChanged; it is compared with
     * huaweiChannel to decide whether the post may go out.
     */
    private int rewards = 0;

    String filteredTag;//标签
    private Map<String, String> tagValues;//标签对应的默认提问内容
     /**
      * Maps each tag key to its display label; it is built together with tagValues in
      * updateModeUi.
      */
     Map<String,String> tagLabels;
    /**
     * Stored by setSourceType and returned by getSourceType; nothing else in this class reads it.
     */
    private int sourceType;
private UseHelpResultInfo paymentInfo;

    private LinearLayout filterLayout;
    private GradeSubjectFilterView filterPanel;//加载逻辑见setupFilterPanel

    private ImageButton rewardIconButton;//是否悬赏外观区别
    private TextView rewardText;//显示 当前悬赏/余额
     private LinearLayout rewardLayout;

    ImageButton filterButton;
    TextView filterText;
    private ImageButton friendButton; //点击时弹出邀请好友页面
    private TextView friendText;//点击时弹出邀请好友页面
    private ImageView friendIcon; //点击时弹出邀请好友页面
    private ArrayList<User> referredFriends = new ArrayList<User>();//邀请的好友
    private StringBuilder mentionMarkup = new StringBuilder();
    StringBuilder mentionIds = new StringBuilder();//邀请的多个好友的id
private SeekBar rewardSeekBar;//设置悬赏多少

    int homeworkRemain = 0;//剩余作业批改次数

    int postTarget = TARGET_QUESTION;//发帖类型
     Handler handler = new SubmitResponseHandler(this);
/**
 * Created in init by createProgressDialog and null for the two-argument constructor; startSubmit
 * only shows it when it is non-null.
 */
ProgressDialog progressDialog;
    /**
     * True only for the root-view constructor. It decides whether init binds all views, whether
     * submit hides the keyboard and whether setPostTarget refreshes the UI.
     */
    private boolean hasRootView;

    /**
     * The Post built by the latest successful run of submit().
     */
    Post post;
    /**
     * The server's reply to the last submit, read by SubmitResponseHandler.
     */
    String remark;
    Question question;
    /**
     * Once setImagePath is called, this path takes precedence over the question's path in
     * getImagePath.
     */
    String customImagePath;
    BackActionBarActivity activity;
private TextView warningText;//提示文字
    Button submitButton;

    /**
     * Full form: all views under rootView are bound, so every later UI method can be used.
     */
    public SubmitPostHelper(Question question, View rootView, BackActionBarActivity activity) {
        this.question = question;
        this.rootView = rootView;
        this.activity = activity;
        hasRootView = true;
        init();
    }

    /**
     * Button-only form: init takes the branch without a root view, which resets huaweiChannel to 0
     * and wires only the submit click. Methods that touch the other widgets need the root-view
     * constructor instead.
     */
    public SubmitPostHelper(Question question, Button submit, BackActionBarActivity activity) {
        this.question = question;
        this.submitButton = submit;
        this.activity = activity;
        init();
    }

    /**
     * init is not called, so no views, progress dialog or submit click are set up; submit() still
     * runs, because it null-checks the button, the content box and the dialog path.
     */
    public SubmitPostHelper(Question question, BackActionBarActivity activity) {
        this.question = question;
        this.activity = activity;
    }

    /**
     * Last step of submit(). When LoginChecker reports a network, it shows the progress dialog if
     * one exists and starts a SubmitThread with this helper and the user's push id; otherwise
     * nothing is sent.
     */
    final void startSubmit() {
        //请求发帖
        String userId = UserInfo.getInstance().getPushId();
        if (LoginChecker.checkNetworkOrToast()) {
            if (progressDialog != null) {
                progressDialog.show();
                Logger.debug(LOG_TAG, "submitButton disabled");
            }

            new SubmitThread(this,userId).start();
        }
    }

    /**
     * Builds a choice dialog from a UseHelpResultInfo. Type 1, 2 or 3 selects a period word for
     * the hint, and any other type leaves it empty; that word replaces the literal %1$s in the
     * resource string. The first action carries credit_cost and the second money_cost, and both,
     * like the cancel listener, receive this helper and the creator.
     */
    void showPaymentDialog(UseHelpResultInfo info) {
        String type = "";
        switch (info.type) {
            case 1:
                type = "本月";
                break;
            case 2:
                type = "本周";
                break;
            case 3:
                type = "今天";
                break;
        }
        String hint = activity.getResources().getString(R.string.use_help_not_enough_hint).replace("%1$s", type);

        DialogCreators.TaskDialogCreator creator = new DialogCreators.TaskDialogCreator(activity);
            creator.setTitle(hint);
        creator.setCoinCount(info.credit_balance);
        creator.setCashAmount(info.money_balance);
        creator.setPrimaryAction(info.credit_cost, new ChoiceOneClickListener(this,creator));
        creator.setSecondaryAction(info.money_cost,new ChoiceTwoClickListener(this, creator));
        creator.setOnCancelListener(new ChoiceCancelListener(this, creator));

        creator.show();
    }

    /**
     * 保存年级和筛选后的学科：GRADE FILTERED_SUBJECT
     */
    public static void logFilterSelection(String grade, String subject){
        // Both keys are written in one chained edit and committed once.
        PrefsManager.getInstance().setString("GRADE",grade).setString("FILTERED_SUBJECT", subject).commit();

    }


    /**
     * Without a root view, only the dialog and the submit click are set up. huaweiChannel is reset
     * to 0, and because the field is static this drops a minimum reward set by an earlier
     * root-view instance.
     */
    private void init() {
        if (!hasRootView) {
            huaweiChannel = DEFAULT_INT;
            createProgressDialog();
            setupSubmitClick();
            return;
        }
        // Order matters: huaweiChannel must be known first, and the views must be bound before
        // setupViews fills them.
        initConstants();
        bindViews();//初始化控件
        setupViews();
    }

    /**
     * Sets the minimum reward to 1 for one specific channel string and to 0 for any other channel;
     * if getChannel throws, the previous static value is kept.
     */
    private void initConstants() {
        try {
            String channel = ObtezoUtils.getChannel();
            if (channel != null && channel.equals("cn_afanti_huawei")) {
                huaweiChannel = 1;
            } else {
                huaweiChannel = 0;
            }
        } catch (Exception e) {
            Logger.verbose(LOG_TAG, "initConsts, error: " + e);
        }
    }

    private void bindViews() {
        imageButton = (ImageButton) rootView.findViewById(R.id.image);
        contentEditText = (EditText) rootView.findViewById(R.id.content);
rewardSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
         rewardText = (TextView) rootView.findViewById(R.id.reward_text);
        submitButton = (Button) rootView.findViewById(R.id.submit);
        filterButton = (ImageButton) rootView.findViewById(R.id.last_tag_image);
        rewardIconButton = (ImageButton) rootView.findViewById(R.id.reward_image);

        filterText = (TextView) rootView.findViewById(R.id.last_tag_hint);
        friendButton = (ImageButton) rootView.findViewById(R.id.seek_help_image);
        friendText = (TextView) rootView.findViewById(R.id.seek_help_text);
        friendIcon = (ImageView) rootView.findViewById(R.id.add_friend_icon);
warningText= (TextView) rootView.findViewById(R.id.warningTextView);
        filterLayout = (LinearLayout) rootView.findViewById(R.id.last_tag_layout);
        rewardLayout = (LinearLayout) rootView.findViewById(R.id.reward_layout);
        remainCountText = (TextView) rootView.findViewById(R.id.remain_count_text);
        // The remaining-count text starts disabled; its click listener only takes effect once
        // something enables the view.
        remainCountText.setOnClickListener(new CommitClickListener(this));
        remainCountText.setEnabled(false);

        // The dialog is also created in the button-only branch of init, so both constructors that
        // call init get one.
        createProgressDialog();
    }

    private void setupViews() {
        // The seek bar maximum is set before the limiter loads, and updateModeUi runs before the
        // listeners are attached.
        updateRewardDisplay();//根据赏币剩余,更新数据
        setupRewardLimiter();//赏币控制器
        updateModeUi();//改控件文字内容
        setupClickListeners();//绑定点击事件
        loadImagePreview();//加载提问的原图片
    }

    /**
     * Shows 0 over the balance and caps the seek bar at the smaller of the balance and MAX_REWARD.
     * Example: a balance of 30 gives 0/30 and a max of 30; a balance of 120 gives 0/120 and a max
     * of 50; a negative balance gives 0/0.
     */
    private void updateRewardDisplay() {
        rewardText.setText("0/" + (UserInfo.getInstance().getAccount_balance() > 0 ?
                UserInfo.getInstance().getAccount_balance() : DEFAULT_INT));
        rewardSeekBar.setMax(Math.min(UserInfo.getInstance().getAccount_balance() > 0 ?
                UserInfo.getInstance().getAccount_balance() : DEFAULT_INT, MAX_REWARD));
    }

    /**
     * Also re-run from handleActivityResult for request code 64, so the bar and balance text are
     * loaded again.
     */
    private void setupRewardLimiter() {
        TextLimiter loader = new TextLimiter(null);
        loader.setSeekBar(rewardSeekBar);
        loader.setBalanceText(rewardText);
        loader.load();
    }

    /**
     * Called only from setFilterPanel, after filterPanel is set. Any grade and subject already
     * chosen are preselected, and the panel's no-filter choice is turned off.
     */
    private void setupFilterPanel() {
        filterPanel.setNoFilterSupported(false);
        if (grade != null)
            filterPanel.setCurrentGrade(grade);
        if (subject != null)
            filterPanel.setCurrentSubject(subject);
        filterPanel.setOnFilterListener(new PairPickListener(this));
    }


/**
 * Sets the hint, warning, friend label and submit text for the current postTarget. It runs from
 * setupViews and again from setPostTarget when a root view exists. Recognized tags 10002 and 10003
 * get special warnings, with different text in each mode.
 */
private void updateModeUi() {
        if (isFilteredMode()) {
            contentEditText.setHint("说几句描述一下这张神奇的图片！会有更多回复~");
            if (question != null) {
                switch (question.getRecognizedTag()) {
                    case 10002:
                        warningText.setText("题目模糊，建议重拍~");
                        warningText.setVisibility(View.VISIBLE);
                        break;
                    case 10003: {
                        SpannableString ss = new SpannableString("题目请求助学霸，在开小差学霸无法解答");
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(255, 0, 0));
                        // Colors the characters at indexes 14 to 17 of the message red.
                        ss.setSpan(colorSpan, 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        warningText.setText(ss);
                        warningText.setVisibility(View.VISIBLE);
                        break;
                    }
                    default:
                        warningText.setVisibility(View.INVISIBLE);
                        break;
                }
            }
            // With no tag chosen yet, this overwrites whatever warning the recognized-tag switch
            // just set.
            if (TextUtils.isEmpty(filteredTag)) {
                filterText.setText(activity.getResources().getString(R.string.tag_filter_hint));
                SpannableString ss = new SpannableString("题目请求助学霸，在开小差学霸无法解答");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(255, 0, 0));
                ss.setSpan(colorSpan, 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                warningText.setText(ss);
                warningText.setVisibility(View.VISIBLE);
            }
            // Built once per helper. The key, label and value arrays are read in parallel by
            // index, so the label and value arrays must be at least as long as the key array.
            if (tagLabels == null || tagValues == null) {
                tagLabels = new HashMap<String, String>();
                tagValues = new HashMap<String, String>();
                String[] tagravi = activity.getResources().getStringArray(R.array.tag_screen_tag_ravi_int);
                String[] labels = activity.getResources().getStringArray(R.array.filter_labels);
                String[] values = activity.getResources().getStringArray(R.array.filter_values);

                for (int i = 0; i < tagravi.length; i++) {
                    tagLabels.put(tagravi[i], labels[i]);
                    tagValues.put(tagravi[i], values[i]);
                }
            }
            // Resets the friend label only when no friends are invited, so a list of invited names
            // already shown is kept.
            if (!hasReferredFriends()) {
                friendText.setText("通知好友");
                friendIcon.setVisibility(View.VISIBLE);
            }
            submitButton.setText("开小差");
        } else {
            if (postTarget == TARGET_HOMEWORK)
                contentEditText.setHint("作业做完啦，请老师帮忙看一看，批改一下");
            if (question != null) {
                switch (question.getRecognizedTag()) {
                    case 10002:
                        warningText.setText("题目模糊学霸看不清，建议重拍~");
                        warningText.setVisibility(View.VISIBLE);
                        break;
                    case 10003: {
                        SpannableString ss = new SpannableString("非题目请发开小差，求助学霸会删帖封号！");
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(255, 0, 0));
                        ss.setSpan(colorSpan, 14, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        warningText.setText(ss);
                        warningText.setVisibility(View.VISIBLE);
                        break;
                    }
                    default: {
                        SpannableString ss = new SpannableString("采纳满意答案，奖励1学币");
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.YELLOW);
                        int len  = "采纳满意答案，".length();
                        // The yellow span starts at the prefix's length and covers the next five
                        // characters. Unlike the other cases, this one leaves the warning's
                        // visibility unchanged.
                        ss.setSpan(colorSpan, len, len + 5 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        warningText.setText(ss);
                    }
                }
            }
            if (!hasReferredFriends()) {
                friendText.setText("求助好友");
                friendIcon.setVisibility(View.VISIBLE);
            }
            submitButton.setText(postTarget == TARGET_HOMEWORK ? "提交" : "求助");
        }

        contentEditText.setCursorVisible(true);
    }

    /**
     * A single listener instance is shared by the three friend views, and another by the two
     * filter views, so tapping any view in a group behaves the same.
     */
    private void setupClickListeners() {
        imageButton.setOnClickListener(new ViewImageClickListener(this));
       contentEditText.setOnTouchListener(new ActionTouchListener(this));
        // The helper itself is the seek bar listener; see onProgressChanged and
        // onStopTrackingTouch.
        rewardSeekBar.setOnSeekBarChangeListener(this);

        SeekHelpClickListener seekHelpClickListener = new SeekHelpClickListener();
        friendButton.setOnClickListener(seekHelpClickListener);
        friendText.setOnClickListener(seekHelpClickListener);
        friendIcon.setOnClickListener(seekHelpClickListener);

        FilterClickListener filterClickListener = new FilterClickListener();
        filterButton.setOnClickListener(filterClickListener);
        filterText.setOnClickListener(filterClickListener);

        setupSubmitClick();
    }

    private void setupSubmitClick() {
        submitButton.setOnClickListener(new SubmitClickListener3(this));
    }

    /**
     * Shown by submit() when the reward is below huaweiChannel. It offers two actions and a
     * dismiss button, and each of their listeners is given this helper.
     */
    private void showTaskDialog() {
        DialogCreators.AlertDialogCreator creator = new DialogCreators.AlertDialogCreator(activity);
        creator.setImageRes(R.drawable.task_dialog_pic);
        creator.setInfoAction("", "做任务>", new UserTaskStartListener(this));
        creator.setTertiaryAction("去答题>", new MainTabStartListener(this));
        creator.setButtonAction("知道了", new DialogDismissListener2(this));
        creator.show();
    }



    private void loadImagePreview() {
        String imagePath = getImagePath();
        if (imagePath == null) {
            Logger.info(LOG_TAG, "image path is null");
            return;
        }

        BitmapUtil.displayImage9(imageButton, "file://" + imagePath, null);//加载显示提问者的图
    }

    /**
     * Tagged mode needs a tag; the other modes need rewards of at least huaweiChannel plus a grade
     * and a subject. In both cases canSubmit adds the homework check. Example: with huaweiChannel
     * at 1 and rewards at 0, the button stays disabled even with grade and subject set.
     */
    final void updateSubmitEnabled() {
        if (isFilteredMode()) {
       if (filteredTag != null) {
                submitButton.setEnabled(canSubmit());
                return;
            }
        } else {
            if (rewards >= huaweiChannel && grade != null && subject != null) {
                submitButton.setEnabled(canSubmit());
                return;
            }
        }
        submitButton.setEnabled(false);
    }

    /**
     * A new Random is made on each call, and any of the five messages can be returned.
     */
    private String randomHelpMessage() {
        Random random = new Random();
        int index = random.nextInt(HELP_MESSAGES.length);
        return HELP_MESSAGES[index];
    }

            private String defaultHomeworkMessage() {
        return DEFAULT_HOMEWORK_TEXT;
    }

    /**
     * Needs rootView for the window token, so callers guard it with hasRootView or run from
     * listeners bound only under a root view.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    private boolean isFilteredMode() {
        return postTarget == TARGET_TAGGED;
    }

    private void updateFriendHint() {
        if (isFilteredMode()) {
            friendText.setText("通知好友");
            friendIcon.setVisibility(View.VISIBLE);
        } else {
            friendText.setText("求助好友");
            friendIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A path set through setImagePath wins. Otherwise the question's getQuestionText value is used
     * as the path, and the result is null when there is no question.
     */
    final String getImagePath() {
        return customImagePath != null ? customImagePath :
                (question != null ? question.getQuestionText() : null);
    }

    private boolean hasReferredFriends() {
        return referredFriends != null && !referredFriends.isEmpty();
    }

    private void createProgressDialog() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("加载中..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 点击对话框外部时不消失
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Validates the form and, if it passes, builds a Post and calls startSubmit. The button is
     * disabled first, and every early return re-enables it through canSubmit. A failed check
     * therefore leaves the button usable, except for homework with no remaining corrections.
     */
    public void submit() {
        if (submitButton != null) {
            submitButton.setEnabled(false);
        }

        if (hasRootView) {
            hideKeyboard();
        }

        //设置提问内容
        if (this.contentEditText == null || this.contentEditText.getText().toString() == null ||
                this.contentEditText.getText().toString().length() <= 0) {
            // An empty box falls back first to the chosen tag's default text in tagged mode. If
            // that gives nothing, it uses a random help message, or the fixed homework text when
            // posting homework.
            content = null;
            //过滤模式下使用标签对应的默认内容
            if (isFilteredMode() && filteredTag != null && tagValues != null)
                content = tagValues.get(filteredTag);
            if (content == null) {
                content = postTarget != TARGET_HOMEWORK ?
                        randomHelpMessage() :
                        defaultHomeworkMessage();
            }
        } else {
            content = this.contentEditText.getText().toString();
        }

        if (isFilteredMode()) {
            if (filteredTag == null) {
                ToastUtil2.showLong("请选择标签");
                if (submitButton != null) {
                    submitButton.setEnabled(canSubmit());
                }
                return;
            }
        } else {
            if (TextUtils.isEmpty(grade) || TextUtils.isEmpty(subject)) {
                // The message is chosen in this order: a reward that is too low first, then
                // whichever of grade or subject is missing. Example: grade set, subject empty and
                // reward high enough gives the subject prompt.
                if(rewards < huaweiChannel) {
                    ToastUtil2.showLong("请设置年级, 学科及悬赏");
                } else if (!TextUtils.isEmpty(subject)) {
                    ToastUtil2.showLong("请设置年级");
                } else if( !TextUtils.isEmpty(grade)) {
                    ToastUtil2.showLong("请设置学科");
                } else {
                    ToastUtil2.showLong("请设置年级和学科");
                }
                if (submitButton != null) {
                    submitButton.setEnabled(canSubmit());
                }
                return;
            }
            // Reached only with both grade and subject set.
            if (rewards < huaweiChannel) {
                //悬赏不足时提示去做任务
                showTaskDialog();
                if (submitButton != null) {
                    submitButton.setEnabled(canSubmit());
                }
                return;
            }
        }

        if (hasReferredFriends() && rewards < 0) {
            ToastUtil2.showShort("求助好友至少悬赏0学币哦~");
            if (submitButton != null) {
                submitButton.setEnabled(canSubmit());
            }
        } else if (!activity.checkNetwork(new BackActionListener(this))) {

            // The network check failed: the post is recorded as abandoned and nothing is sent.
            AnalyticsUtils.trackEventByResId(R.string.event_post_abandoned_for_network, activity);
            if (submitButton != null) {
                submitButton.setEnabled(canSubmit());
            }
        }else{

            // The listener is null unless setPostListener was called; it hears onSubmitStart
            // before the Post exists.
            if(listener != null) {
                listener.onSubmitStart();
            }
            AnalyticsUtils.trackEventByResId(R.string.event_post_start, activity);
            post=new Post();
            long curTime = System.currentTimeMillis();
            post.setUser(UserInfo.getInstance());
            post.setSubmitTime(curTime);
            // The invited friends' markup from handleActivityResult is appended directly after the
            // content text.
            post.setQuestionInformation(content + mentionMarkup.toString());
            post.setGrade(grade);
            post.setSubject(subject);
            post.setCoinsCount(50);
            post.setReplysCount(0);
            post.setPostStatus(4);

        if(question != null) {
                post.setSearchResultQuestionId(question.getSearchResultQuestionId());
            }

        // Out-of-range rewards are stored as 0 rather than clamped; for example, 60 would become
        // 0, not 50.
        if(rewards >= 0 && rewards <= MAX_REWARD) {
                    post.setRewards(rewards);
                } else {
                    post.setRewards(0);

                }

            if(isFilteredMode()) {
                post.setFilteredTag(filteredTag);
            }

            post.setPostTarget(postTarget);
            if(question != null) {
                post.setShared_url(question.getShareUrl());
            }

            // A custom path set by setImagePath becomes the client image name here, ahead of the
            // question's path.
            if(getImagePath() != null) {
                    //本地图片名称用的是图片路径
                        post.setClientImageName(getImagePath());
            }
            if(question != null && question.getPhotoUrl() != null) {
                post.setPhotoUrl(question.getPhotoUrl());
                    }

                // The current friend list instance goes onto the Post, then startSubmit sends the
                // post on a background thread.
                post.setReferedFriends(referredFriends);
                startSubmit();

        }
    }

    /**
     * Requires the root-view constructor, because imageButton is bound only there.
     */
    public void setPreviewVisibility(int visibility) {
        imageButton.setVisibility(visibility);
    }

    /**
     * Request code 64 reloads the reward limiter. REQUEST_CODE_SELECT_USERS with RESULT_OK
     * rebuilds the invited-friend state from scratch, and any other result is ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 64) {
            setupRewardLimiter();
        }
        //邀请好友后返回
        else if (requestCode == REQUEST_CODE_SELECT_USERS && resultCode == Activity.RESULT_OK) {
            // Clearing the list, markup and ids first makes a new selection replace the previous
            // one rather than add to it. With null data, the button and label go back to their
            // uninvited look.
            referredFriends.clear();
            StringBuilder stringBuilder = new StringBuilder();
            mentionMarkup.delete(0, mentionMarkup.length());
            mentionIds.delete(0, mentionIds.length());//初始化

            if (data == null) {
                updateFriendHint();
                friendButton.setImageResource(R.drawable.selector_add_btn);
            } else {//邀请完成
                ArrayList<User> friends = data.getExtras().getParcelableArrayList("USERS");
                if (friends != null) {
                    // If the result has no USERS list, referredFriends stays the list just
                    // cleared, so no mentions are produced.
                    referredFriends = friends;
                }
                for (User user : referredFriends) {
                    String name = user.getUserName();
                    int userId = user.getUserId();

                    mentionIds.append("#");
                    mentionIds.append(userId);

                    mentionMarkup.append('\u001f');
                    mentionMarkup.append('\u001f');
                    mentionMarkup.append("@");
                    mentionMarkup.append(name);
                    mentionMarkup.append('\u001f');
                    mentionMarkup.append('\u001f');

                    stringBuilder.append(name).append(", ");
                }
                // A length above 2 means at least one name was added, and the trailing comma and
                // space are cut off. An empty selection leaves the label as it was.
                if (stringBuilder.length() > 2) {
                    friendText.setText(stringBuilder.substring(0, stringBuilder.length() - 2));
                    friendIcon.setVisibility(View.GONE);
                    friendButton.setImageResource(R.drawable.select_add_btn);
                }
            }
        }
    }

    public void setPostListener(PostListener listener) {
        this.listener = listener;
    }

    PostListener listener;

    /**
     * setupFilterPanel dereferences filterPanel, so the panel is stored before that call.
     */
    public void setFilterPanel(GradeSubjectFilterView filterPanel) {
        this.filterPanel = filterPanel;
        setupFilterPanel();
    }

    /**
     * Checks every entry of the grade_value array for containment in the input, so if several
     * match, the last one in array order wins. A null input or no match leaves grade unchanged.
     */
    public void setGrade(String temp_grade) {
        if (temp_grade != null) {
            String[] grades = LeshangxueApplication.getInstance().getResources().getStringArray(R.array.grade_value);
            for (String grade : grades) {
                if (temp_grade.contains(grade)) {
                    this.grade = grade;
                }
            }
        }
    }

    /**
     * Hides the grade/subject filter for tagged and homework posts. Homework also hides the
     * warning and reward rows, shows the remaining count and requests it. These views are bound
     * only by the root-view constructor.
     */
    public void setPostTarget(int postTarget) {
        this.postTarget = postTarget;
        if (this.postTarget == TARGET_TAGGED) {
            filterLayout.setVisibility(View.GONE);
        }

        if (this.postTarget == TARGET_HOMEWORK) {
            filterLayout.setVisibility(View.GONE);
            warningText.setVisibility(View.GONE);
            rewardLayout.setVisibility(View.GONE);
            remainCountText.setVisibility(View.VISIBLE);
            loadHomeworkRemain();
        }

        if (hasRootView) {
            updateModeUi();
        }
    }

    /**
     * Same matching rule as setGrade: the last subject value contained in the input wins, and no
     * match leaves subject unchanged.
     */
    public void setSubject(String temp_subject) {
        if (temp_subject != null) {
            String[] subjects = LeshangxueApplication.getInstance().getResources().getStringArray(R.array.subject_values);
            for (String subject : subjects) {
                if (temp_subject.contains(subject)) {
                    this.subject = subject;
                }
            }
        }
    }

    /**
     * Non-homework posts always pass. Homework needs homeworkRemain above 0, and since it starts
     * at 0, homework submission is blocked until that count is set.
     */
    boolean canSubmit() {
        return postTarget != TARGET_HOMEWORK ||
                (postTarget == TARGET_HOMEWORK && homeworkRemain > 0);
    }

    /**
     * Runs only for one channel string: it shows a loading text, disables submit and queues a form
     * request with the user id. HomeworkRemainListener and RefreshErrorListener receive this
     * helper to handle the outcome. For any other channel, nothing changes and homeworkRemain
     * keeps its value.
     */
    public void loadHomeworkRemain () {
        if (ObtezoUtils.getChannel().equals("cn_afanti_zuoyeba")) {
            remainCountText.setText("正在获取作业批改次数...");
            submitButton.setEnabled(false);
            FormRequest2 request = new FormRequest2.Builder()
                    .setUrl(ObtezoUtils.HOST_SERVICE + "/answer/get_student_homework_remain/")
                    .addParam("user_id", UserInfo.getInstance().userID)
                    .setListener(new HomeworkRemainListener(this))
                    .setErrorListener(new RefreshErrorListener(this))
                    .build();
            NetworkManager.getInstance().addRequest(request);
        }
    }

    /**
     * Stores the path and refreshes the preview at once, so the preview needs imageButton from the
     * root-view constructor.
     */
    public void setImagePath(String path) {
        customImagePath = path;
        loadImagePreview();
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Inflates a confirm layout into an AlertDialog; the OK button's listener gets the dialog so
     * it can close it. It is opened from SeekHelpClickListener when rewards is below 0.
     */
    public void showRewardDialog() {
        AlertDialog.Builder exchangeBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View exchangeView = inflater.inflate(R.layout.view_dialog_confirm, null);
        exchangeBuilder.setView(exchangeView);
        AlertDialog exchangeDialog = exchangeBuilder.create();
        exchangeDialog.show();

        Button button = (Button) exchangeView.findViewById(R.id.dialog_button_ok);
        button.setOnClickListener(new DismissDialogClickListener(this, exchangeDialog));
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * Stores the bar's progress in rewards and swaps the icon between its reward and no-reward
     * looks, with 0 meaning no reward. It then rewrites the text as reward/balance, e.g. 5/30.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        rewards = seekBar.getProgress();
        String rewardValue = rewards + "/" + (UserInfo.getInstance().getAccount_balance() > 0 ?
                UserInfo.getInstance().getAccount_balance() : DEFAULT_INT);
        if(rewards > 0) {
            rewardIconButton.setImageResource(R.drawable.selector_reward_btn);
        } else {
            rewardIconButton.setImageResource(R.drawable.selector_no_reward_btn);
        }
        rewardText.setText(rewardValue);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.isNetworkAvailable();
    }

    /**
     * Submit availability is recomputed only when a drag ends, not on every progress change.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(rewards < DEFAULT_INT && hasReferredFriends()) {
            seekBar.setProgress(0);
            ToastUtil2.showShort("求助好友至少悬赏0学币哦~");
        }
        updateSubmitEnabled();
    }

    /**
     * Opens the friend picker with the current selection passed as SELECTED_USERS, and the result
     * comes back through handleActivityResult under REQUEST_CODE_SELECT_USERS. Nothing happens
     * when isNetworkAvailable is false.
     */
    class SeekHelpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (activity.isNetworkAvailable()) {
                if (rewards < DEFAULT_INT) {
                    showRewardDialog();
                } else {//邀请好友
                    Intent findFriends = new Intent(activity,SeekHelpActivity.class);
                    findFriends.putParcelableArrayListExtra("SELECTED_USERS",referredFriends);
                    activity.startActivityForResult(findFriends, REQUEST_CODE_SELECT_USERS);
                }
            }
        }
    }

    /**
     * Hides the keyboard, then, if a network is available, opens a grade/subject picker for
     * question and homework posts or a tag popup for tagged posts, preselecting the current
     * values.
     */
    class FilterClickListener implements View.OnClickListener {
        final SubmitPostHelper helper = SubmitPostHelper.this;

        @Override
        public void onClick(View v) {
            hideKeyboard();

            if (activity.isNetworkAvailable()) {
                if (!isFilteredMode()) {
                    GradePickerDialog dialog = new GradePickerDialog(activity);
                    // Homework posts replace the picker's grade lists with the homework label and
                    // value arrays.
                    if (postTarget == TARGET_HOMEWORK) {
                        dialog.setGradeOptions(activity.getResources().getStringArray(R.array.grade_work_label)
                        , activity.getResources().getStringArray(R.array.grade_work_value));
                    }
                    if (grade != null) {
                        dialog.setSelectedGrade(grade);
                    }

                    if (subject != null) {
                        dialog.setSelectedSubject(subject);
                    }
                    dialog.setNoFilterSupported(false);
                    dialog.setOnPickListener(new ThumbnailUpdateListener(this));
                    dialog.show(rootView);
                } else {
                    SubjectFilterPopup filterPopup = new SubjectFilterPopup(activity);
                    if (filteredTag != null) {
                        filterPopup.restoreSelection(filteredTag);
                    }
                    filterPopup.setCallback(new HintUpdateListener(this));
                    filterPopup.showDropDown(rootView);
                }
            }
        }
    }

}
