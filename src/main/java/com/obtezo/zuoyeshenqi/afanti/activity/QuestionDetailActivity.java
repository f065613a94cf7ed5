/*
 * Shows one answer screen for either a searched photo question or a help post. onCreate picks the
 * source: a POST extra, a POST_ID fetched from the server, a QUESTION or a stored question found
 * by CLIENT_NAME. Anything else closes the screen. Answers of a post are loaded on a
 * ConnectionManager thread into answerJson, then handed to the UI thread through the handler with
 * the mode in arg1, and parsed by showAnswers. Broadcasts about the search update the question's
 * status and progress, or reload it from the local store after a delay. The listener and handler
 * classes reach this state through the static accessors at the end.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.BroadcastSender;
import unnamed.CollectionAddRemoveTask;
import unnamed.ConnectionManager;
import unnamed.Discussion;
import unnamed.ExerciseRecordDao;
import unnamed.GuidePagerAdapter;
import unnamed.ImageSearchSubmitter;
import unnamed.Logger;
import unnamed.PostFilter;
import unnamed.PriceConfig;
import unnamed.QuestionDetailButtonAnimationListener;
import unnamed.QuestionDetailClickListener;
import unnamed.QuestionDetailCommentClickListener;
import unnamed.QuestionDetailDelayedUpdateRunnable;
import unnamed.QuestionDetailFadeListener;
import unnamed.QuestionDetailHandler;
import unnamed.QuestionDetailKeyboardListener;
import unnamed.QuestionDetailLayoutListener;
import unnamed.QuestionDetailPageChangeListener;
import unnamed.QuestionDetailPhotoGuideCloseListener;
import unnamed.QuestionDetailRefreshListener;
import unnamed.QuestionDetailReloadClickListener;
import unnamed.QuestionDetailReplyListener;
import unnamed.QuestionDetailSubmitClickListener;
import unnamed.QuestionDetailTipClickListener;
import unnamed.StatusDecoder;
import unnamed.ToastUtil2;

/**
 * 答案详情：拍照搜到的题（QUESTION）或自己发出的求助（POST、POST_ID）。
 * 题目由QuestionDetailListAdapter展示：上传和搜索进度、答案页、推荐老师；求助则显示回答和讨论，可以回复、采纳。
 * 迟到的答案经ANSWER_GOT广播刷新本页。FROM_WHERE：17 刚拍的题（答案页统计），18 来自收藏（不显示底栏），19 来自错题本。
 */
public class QuestionDetailActivity extends BackActionBarActivity implements QuestionDetailListAdapter.ActivityCallback {
    private static final String TAG = "QuestionDetailActivity";
    /**
     * The fetch modes, also sent as arg1 of MSG_ANSWERS_LOADED, so showAnswers knows whether to
     * replace the list or append to it.
     */
    private static final int MODE_REFRESH = 1;
    private static final int MODE_LOAD_MORE = 2;
    /**
     * Sent after a collect. An arg1 of 1 also shows the "added" toast.
     */
    private static final int MSG_COLLECT = 3;
    private static final int MSG_ANSWERS_LOADED = 1814;
    /**
     * Delay before reloading after a matching ANSWER_GOT broadcast, so the store has the answer
     * when it is read.
     */
    private static final long UPDATE_DELAY_MS = 300;

    private Question question;
    private Post post;
    private long postId;
    private int fromWhere;
    private boolean showKeyboard;
    /**
     * Written by the background fetch and read on the UI thread after MSG_ANSWERS_LOADED. A second
     * fetch is kept from overwriting it early by the loading flag.
     */
    private String answerJson;
    private ArrayList<Discussion> answers = new ArrayList<>();
    private PullToRefreshListView listView;
    private QuestionDetailListAdapter listAdapter;
    private LinearLayout bottomBar;
    private ReplyView replyView;
    private View photoFrame;
    private View headerLayout;
    private View errorLayout;
    private View photoGuideView;
    private ViewPager photoGuidePager;
    private ImageButton photoButton;
    private int photoWidth;
    private int photoHeight;
    private boolean viewMeasured;
    private boolean replyShown;
    private boolean seekHelpRequested;
    private PriceConfig answerState;
    private boolean skipCache;
    /**
     * Set from outside when the answer page reports new content; onGlobalLayoutChanged redraws
     * once and clears it.
     */
    private boolean refreshPending;
    /**
     * True while a fetch of answers runs; showAnswers and showLoadError clear it.
     */
    private boolean loading;
    /**
     * Records a collect made on this screen; for a post it is the only sign that it is collected.
     */
    private boolean collected;
    private final Handler handler = new QuestionDetailHandler(this);
    private AnswerBroadcastReceiver answerReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("答案详情");

        Intent intent = getIntent();
        question = intent.getParcelableExtra("QUESTION");
        post = intent.getParcelableExtra("POST");
        // Without a POST_ID extra, the id comes from the post, or 0 when there is neither; 0 does
        // not count as an id below.
        postId = intent.getLongExtra("POST_ID", post != null ? post.getPostId() : 0);
        fromWhere = intent.getIntExtra(CameraActivity.FROM_WHERE_KEY, 0);
        showKeyboard = intent.getBooleanExtra("SHOW_KEYBOARD", false);
        String clientName = intent.getStringExtra("CLIENT_NAME");
        // A question known only by its client name is looked up in the local store of the current
        // user.
        if (question == null && !TextUtils.isEmpty(clientName)) {
            question = ExerciseRecordDao.getInstance(this, "video_storage", UserInfo.getInstance().userID)
                    .findQuestion(clientName);
        }

        photoFrame = findViewById(R.id.question_detail_root);
        headerLayout = findViewById(R.id.question_detail_header);
        listView = (PullToRefreshListView) findViewById(R.id.question_detail_list);
        bottomBar = (LinearLayout) findViewById(R.id.question_detail_bottom_bar);
        replyView = (ReplyView) findViewById(R.id.question_detail_reply);
        errorLayout = findViewById(R.id.question_detail_error);
        photoButton = (ImageButton) findViewById(R.id.question_detail_photo_button);
        photoGuidePager = (ViewPager) findViewById(R.id.photo_guide_pager);

        bindListeners();
        replyView.setVisibility(View.GONE);
        replyView.setOnSendListener(new QuestionDetailReplyListener(this));
        listView.setOnRefreshListener(new QuestionDetailRefreshListener(this));
        // The root view's layout changes are watched to follow the soft keyboard.
        photoFrame.getViewTreeObserver().addOnGlobalLayoutListener(new QuestionDetailKeyboardListener(this));

        GuidePagerAdapter guideAdapter = new GuidePagerAdapter(this);
        guideAdapter.setTimestamp(System.currentTimeMillis());
        photoGuidePager.setAdapter(guideAdapter);
        photoGuidePager.setOnPageChangeListener(new QuestionDetailPageChangeListener(this));

        // Registered before any loading, so a broadcast sent while the first page loads is not
        // missed.
        registerAnswerReceiver();

        // Order of choice: a full post, then a post id, then a question. A post always wins over a
        // question passed with it.
        if (post != null) {
            setupAdapter();
            fetchAnswers(MODE_REFRESH);
        } else if (postId > 0) {
            // The progress dialog is dismissed in fetchPost's UI callback, on success or failure.
            showProgress("加载中...");
            fetchPost();
        } else if (question != null) {
            setupAdapter();
            // A photo that turned out not to be a question gets the photo tips after layout.
            if (question.getStatus().questionStatus == 2) {
                photoFrame.getViewTreeObserver().addOnGlobalLayoutListener(new QuestionDetailLayoutListener(this, 0));
            }
        } else {
            ToastUtil2.showShort("找不到这道题");
            finish();
        }
    }

    private void bindListeners() {
        findViewById(R.id.question_detail_tip).setOnClickListener(new QuestionDetailTipClickListener(this));
        findViewById(R.id.question_detail_submit).setOnClickListener(new QuestionDetailSubmitClickListener(this));
        findViewById(R.id.question_detail_collect).setOnClickListener(new QuestionDetailCommentClickListener(this));
        ((Button) findViewById(R.id.question_detail_reload)).setOnClickListener(new QuestionDetailReloadClickListener(this));
        findViewById(R.id.question_detail_back).setOnClickListener(new QuestionDetailClickListener(this));
        findViewById(R.id.photo_guide_close).setOnClickListener(new QuestionDetailPhotoGuideCloseListener(this));
    }

    /**
     * A post lists its answers and can be pulled for newer and older ones; a question alone shows
     * its status and answer page.
     */
    private void setupAdapter() {
        if (post != null) {
            listAdapter = new QuestionDetailListAdapter(post, answers, listView, bottomBar, replyView, fromWhere, this);
            // A post can be pulled for newer and older answers; its bottom bar is hidden and the
            // reply box is used instead.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            bottomBar.setVisibility(View.GONE);
            updateReplyTarget();
        } else {
            listAdapter = new QuestionDetailListAdapter(question, answers, listView, bottomBar, replyView, fromWhere,
                    this, this);
            // A question alone has nothing to page, so pulling is turned off.
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        listView.setAdapter(listAdapter);
        // Runs on every rebuild, so the collect button and the notebook rule for FROM_WHERE 18 are
        // applied again.
        updateCollectButton();
    }

    private void updateReplyTarget() {
        // Without the post's user there is no reply target, and the reply box stays hidden.
        if (post == null || post.getUser() == null) {
            return;
        }
        replyView.setVisibility(View.VISIBLE);
        // The two kinds of post use different reply calls; both start at reply id 0.
        if (PostFilter.isNormalPost(post)) {
            replyView.setPostReplyTarget(post.getPostId(), 0, post.getUser().isAudioSupported());
        } else {
            replyView.setReplyTarget(post.getPostId(), 0L, post.getUser().isAudioSupported());
        }
        if (showKeyboard) {
            // The flag is cleared first, so the keyboard opens only once even when the adapter is
            // rebuilt.
            showKeyboard = false;
            replyView.enableInput();
        }
    }

    private void registerAnswerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastSender.ACTION_ANSWER_GOT);
        filter.addAction(BroadcastSender.ACTION_PRE_GET_ANSWER);
        answerReceiver = new AnswerBroadcastReceiver();
        registerReceiver(answerReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and nulled, so it is never unregistered twice.
        super.onDestroy();
        if (answerReceiver != null) {
            unregisterReceiver(answerReceiver);
            answerReceiver = null;
        }
        // Drops delayed reloads and pending messages, so none of them reaches views of a destroyed
        // screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (listAdapter != null) {
            // The adapter may be null while a post is still being fetched; the reply view always
            // gets the result.
            listAdapter.onActivityResult(requestCode, resultCode, data);
        }
        replyView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listAdapter != null) {
            // The adapter counts the time the answer is shown: pause adds the time since the last
            // resume, and resume starts the clock again.
            listAdapter.updateAccumulatedTime();
        }
        replyView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listAdapter != null) {
            listAdapter.resetLastResumeTime();
        }
    }

    @Override
    public void onRefresh() {
        reloadQuestion();
    }

    /**
     * Reloads the question from the local store, where the late answer or a new status was
     * written, and shows it. The answer page shown now is no longer the first one, so its reading
     * statistics are skipped.
     */
    public void reloadQuestion() {
        if (question != null && question.getQuestionText() != null) {
            Question stored = ExerciseRecordDao.getInstance(this, "video_storage", UserInfo.getInstance().userID)
                    .findQuestion(question.getQuestionText());
            if (stored != null) {
                // Only this pair is kept back: when the store still has -2 and this screen already
                // has -3, the stored question is given -3 before it replaces the current one.
                if (stored.getStatus().questionStatus == -2 && question.getStatus().questionStatus == -3) {
                    // The answer is still coming; the stored row lags behind the broadcast.
                    stored.updateStatus(-3);
                }
                question = stored;
            }
        }
        // Set for every reload, so after the first showing the answer page reads skip its
        // statistics.
        skipCache = true;
        if (post == null && question != null) {
            // A question alone is rebuilt with a new adapter; a post keeps its adapter and is only
            // redrawn.
            setupAdapter();
        } else if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 发到广场求助
     */
    public void postToSquare() {
        // A question without a search result id has not been uploaded yet, so it cannot be posted
        // or sent to a teacher.
        if (question == null || question.getSearchResultQuestionId() <= 0) {
            ToastUtil2.showShort("题目还没有上传成功");
            return;
        }
        // The login check handles a logged-out user by itself, and this screen just stops here.
        if (!ObtezoUtils.checkAccountLogin(this)) {
            return;
        }
        Intent intent = new Intent(this, SubmitQuestionActivity.class);
        intent.putExtra("QUESTION_ID", question.getSearchResultQuestionId());
        startActivity(intent);
    }

    /**
     * 求助老师：付费请老师解答这道题。
     */
    public void onSeekTeacher(View view) {
        if (question == null || question.getSearchResultQuestionId() <= 0) {
            ToastUtil2.showShort("题目还没有上传成功");
            return;
        }
        if (!ObtezoUtils.checkAccountLogin(this)) {
            return;
        }
        Intent intent = new Intent(this, SeekTeacherActivity.class);
        intent.putExtra("question", question);
        // The teacher request is sent with isFree set to 0.
        intent.putExtra("isFree", 0);
        startActivity(intent);
    }

    /**
     * 收藏这道题或这个求助。
     */
    @Override
    public void onLoadStart() {
        if (!ObtezoUtils.checkAccountLogin(this)) {
            return;
        }
        // Collecting twice only shows a toast; nothing removes a collect on this screen.
        if (isCollected()) {
            ToastUtil2.showShort("已经在收藏里了");
            return;
        }
        if (question == null && post == null) {
            return;
        }
        // The flags are set before the task finishes, so the button shows collected even if the
        // request later fails.
        new CollectionAddRemoveTask(question, post, null, CollectionAddRemoveTask.ACTION_ADD).execute();
        collected = true;
        if (question != null) {
            question.setInMyNotebook(1);
        }
        // The button is updated through the handler with arg1 1, which also shows the "added"
        // toast.
        Message message = handler.obtainMessage(MSG_COLLECT);
        message.arg1 = 1;
        handler.sendMessage(message);
    }

    /**
     * A question knows whether it is in the notebook; a post counts as collected once collected
     * here.
     */
    private boolean isCollected() {
        // A question counts as collected when either this screen collected it or its notebook flag
        // is 1.
        return collected || (question != null && question.getInMyNotebook() == 1);
    }

    private void updateCollectButton() {
        ((Button) findViewById(R.id.question_detail_collect)).setText(isCollected() ? "已收藏" : "收藏");
        // Opened from the notebook the note is already collected, and the bar has nothing else.
        if (fromWhere == 18) {
            bottomBar.setVisibility(View.INVISIBLE);
        }
    }

    private void onCollectMessage(Message message) {
        if (message.arg1 == 1) {
            ToastUtil2.showShort("已加入收藏");
        }
        updateCollectButton();
    }

    /**
     * 再拍一题
     */
    public void onTakeOneMorePhoto(View view) {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(CameraActivity.FROM_WHERE_KEY, CameraActivity.SOURCE_LEGACY);
        startActivity(intent);
        // This screen is closed, so back from the new camera does not return to the old answer.
        finish();
    }

    public boolean isSkipCache() {
        return skipCache;
    }

    public void setRefreshPending(boolean refreshPending) {
        this.refreshPending = refreshPending;
    }

    /**
     * The answer page said its content changed (several questions in one page); the list is
     * redrawn once it has been laid out again.
     */
    public void onGlobalLayoutChanged() {
        if (refreshPending && listAdapter != null) {
            // Cleared before the redraw, so one report leads to exactly one redraw.
            refreshPending = false;
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The question became a post in the square; its answers are loaded from now on.
     */
    public void updatePost(Post post) {
        this.post = post;
        this.postId = post.getPostId();
        // The post is stored with the question it came from before answers are loaded for it.
        ExerciseRecordDao.getInstance(this, "video_storage", UserInfo.getInstance().userID)
                .savePost(post, question, 2);
        updateReplyTarget();
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        fetchAnswers(MODE_REFRESH);
    }

    private void fetchPost() {
        ConnectionManager.getInstance().execute2(new Runnable() {
            @Override
            public void run() {
                Post loaded = null;
                try {
                    String json = ConnectionManager.getInstance().getPost(postId);
                    // The reply is a JSON array: element 0 is a status that must decode to 0, and
                    // element 1 is the post object.
                    JSONArray array = new JSONArray(json);
                    if (StatusDecoder.getStatus(array.getString(0)) == 0) {
                        loaded = new Post(new JSONObject(array.getString(1)));
                    }
                } catch (Exception e) {
                    Logger.verbose(TAG, "fetch post, error: " + e);
                }
                final Post result = loaded;
                // Views are touched only on the UI thread, whether the result is a post or null.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        if (result == null) {
                            showLoadError();
                        } else {
                            post = result;
                            // The adapter is built only after the post arrives, so setupAdapter
                            // takes the post branch.
                            setupAdapter();
                            fetchAnswers(MODE_REFRESH);
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the newest answers (mode 1) or the ones older than the last shown (mode 2); a question
     * without a post only reloads its status.
     */
    private void fetchAnswers(final int mode) {
        if (post == null) {
            // With no post, a pull just reloads the question from the store and ends the refresh
            // at once.
            reloadQuestion();
            dismissProgress();
            listView.onRefreshComplete();
            return;
        }
        // A second request while one is loading is dropped and not queued.
        if (loading) {
            return;
        }
        loading = true;
        final boolean normalPost = PostFilter.isNormalPost(post);
        long fromId = 0;
        long endId = 0;
        // Example with answers of ids 50, 40 and 30: end is 30, and from is 30 for a normal post
        // or 50 for the other kind. A refresh, or a load-more on an empty list, sends 0 for both.
        if (mode == MODE_LOAD_MORE && !answers.isEmpty()) {
            endId = answers.get(answers.size() - 1).getCommentId();
            fromId = normalPost ? endId : answers.get(0).getCommentId();
        }
        final long from = fromId;
        final long end = endId;
        ConnectionManager.getInstance().execute2(new Runnable() {
            @Override
            public void run() {
                ConnectionManager manager = ConnectionManager.getInstance();
                // A missing push id is sent as an empty string.
                String pushId = UserInfo.getInstance().getPushId();
                answerJson = normalPost ? manager.getCommentsByUser(post.getPostId(), mode, from)
                        : manager.getPostComments(pushId == null ? "" : pushId, post.getPostId(), mode, from, end);
                Message message = handler.obtainMessage(MSG_ANSWERS_LOADED);
                // The mode goes with the message, since answerJson holds only the reply text.
                message.arg1 = mode;
                handler.sendMessage(message);
            }
        });
    }

    private void showAnswers(int mode) {
        // Cleared before parsing, so a bad reply does not block later fetches.
        loading = false;
        errorLayout.setVisibility(View.GONE);
        ArrayList<Discussion> loaded = new ArrayList<>();
        try {
            // Answers sit in element 1 of the reply, as a string that is itself a JSON array of
            // discussions.
            JSONArray array = new JSONArray(new JSONArray(answerJson).getString(1));
            for (int i = 0; i < array.length(); i++) {
                loaded.add(new Discussion(new JSONObject(array.getString(i))));
            }
        } catch (Exception e) {
            // On a parse error the list from this reply is empty: a refresh then clears the shown
            // answers, and a load-more shows "no more".
            Logger.verbose(TAG, "parse answers, error: " + e);
        }
        if (mode == MODE_REFRESH) {
            answers.clear();
            answers.addAll(loaded);
        } else if (loaded.isEmpty()) {
            ToastUtil2.showShort("没有更多了");
        } else {
            answers.addAll(loaded);
        }
        // A post that has answers switches the adapter to reply mode once, unless its view mode is
        // already 1; otherwise the list is just redrawn.
        if (post != null && !answers.isEmpty() && listAdapter != null && listAdapter.getViewMode() != 1) {
            QuestionDetailListAdapter.showReplyMode(listAdapter);
        } else if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Nothing shown yet: the whole screen offers a reload; otherwise the list stays and a toast
     * tells of the failure.
     */
    private void showLoadError() {
        loading = false;
        // The full-screen error shows when there is no adapter or a post has no answers yet;
        // otherwise the list stays and a toast is shown.
        if (listAdapter == null || (post != null && answers.isEmpty())) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtil2.showShort("加载失败");
        }
    }

    private void hideReplyPanel() {
        replyView.hideInput();
        replyShown = false;
    }

    /**
     * The photo button flies in from the tapped point (x, y, radius r of the launching view) to
     * its place; when it lands, the photo tips take its place at page index.
     */
    private void animatePhotoButton(ImageButton button, int width, int height, float x, float y, int radius, int index) {
        int[] location = new int[2];
        button.getLocationOnScreen(location);
        // The button starts at the size of the tapped circle: radius 30 on a 120-pixel button
        // gives a scale of 0.5. Without a width or radius it starts at 0.2.
        float fromScale = width > 0 && radius > 0 ? (2f * radius) / width : 0.2f;
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(fromScale, 1f, fromScale, 1f, width / 2f, height / 2f));
        // The offset puts the button's center on the tapped point: x 100, button left 300 and
        // width 120 give a start of -260.
        set.addAnimation(new TranslateAnimation(x - location[0] - width / 2f, 0, y - location[1] - height / 2f, 0));
        set.setDuration(400);
        set.setAnimationListener(new QuestionDetailButtonAnimationListener(this, button));
        // The page is chosen before the animation, so the right tip is in place when the button
        // lands.
        photoGuidePager.setCurrentItem(index);
        button.startAnimation(set);
    }

    /**
     * Shows the photo tips over the answer (the header fades out) or closes them again.
     */
    private void animatePhotoGuide(boolean hide) {
        if (photoGuideView == null) {
            photoGuideView = findViewById(R.id.photo_guide);
        }
        photoGuideView.setVisibility(hide ? View.GONE : View.VISIBLE);
        // Opening the tips fades the header from 1 to 0, and closing them fades it back from 0 to
        // 1.
        ObjectAnimator fade = ObjectAnimator.ofFloat(headerLayout, "alpha", hide ? new float[]{0f, 1f} : new float[]{1f, 0f});
        fade.setDuration(300);
        // The listener is told whether the tips are now shown.
        fade.addListener(new QuestionDetailFadeListener(this, !hide));
        fade.start();
    }

    public class AnswerBroadcastReceiver extends BroadcastReceiver {
        /**
         * Gives classes outside access to the screen this receiver belongs to.
         */
        public final QuestionDetailActivity activity = QuestionDetailActivity.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored for a post without a question, since all three cases change
            // the question.
            if (question == null || intent.getAction() == null) {
                return;
            }
            if (intent.hasExtra(ImageSearchSubmitter.EXPLAIN_KEY)) {
                // A status without a value is taken as -3.
                question.updateStatus(intent.getIntExtra(ImageSearchSubmitter.EXPLAIN_KEY, -3));
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            } else if (intent.hasExtra(ImageSearchSubmitter.DOWNLOAD_SPEED_KEY)) {
                if (listAdapter != null) {
                    listAdapter.setLoadProgress(intent.getFloatExtra(ImageSearchSubmitter.DOWNLOAD_SPEED_KEY, 0f));
                    listAdapter.notifyDataSetChanged();
                }
            } else {
                Question answered = intent.getParcelableExtra("QUESTION");
                // Only an answer to the question on screen triggers a reload; answers to other
                // questions are ignored.
                if (answered != null && TextUtils.equals(answered.getQuestionText(), question.getQuestionText())) {
                    // The store is written right after the broadcast, so the page reloads a little
                    // later.
                    handler.postDelayed(new QuestionDetailDelayedUpdateRunnable(this), UPDATE_DELAY_MS);
                }
            }
        }
    }

    // Accessors used by the listener and handler classes.

    public static Post getPost(QuestionDetailActivity activity) {
        return activity.post;
    }

    public static Question getQuestion(QuestionDetailActivity activity) {
        return activity.question;
    }

    public static View getPhotoGuideView(QuestionDetailActivity activity) {
        return activity.photoGuideView;
    }

    public static View setPhotoGuideView(QuestionDetailActivity activity, View view) {
        activity.photoGuideView = view;
        return view;
    }

    public static void fetchAnswersFor(QuestionDetailActivity activity, int mode) {
        activity.fetchAnswers(mode);
    }

    public static View getPhotoFrame(QuestionDetailActivity activity) {
        return activity.photoFrame;
    }

    public static void triggerLoadError(QuestionDetailActivity activity) {
        activity.showLoadError();
    }

    public static boolean setSeekHelpRequested(QuestionDetailActivity activity, boolean requested) {
        activity.seekHelpRequested = requested;
        return requested;
    }

    public static ImageButton getPhotoButton(QuestionDetailActivity activity) {
        return activity.photoButton;
    }

    public static PullToRefreshListView getListView(QuestionDetailActivity activity) {
        return activity.listView;
    }

    public static View getHeaderLayout(QuestionDetailActivity activity) {
        return activity.headerLayout;
    }

    public static ArrayList<Discussion> getAnswers(QuestionDetailActivity activity) {
        return activity.answers;
    }

    public static String getAnswerJson(QuestionDetailActivity activity) {
        return activity.answerJson;
    }

    public static void showAnswerPage(QuestionDetailActivity activity, int mode) {
        activity.showAnswers(mode);
    }

    public static boolean setViewMeasured(QuestionDetailActivity activity, boolean measured) {
        activity.viewMeasured = measured;
        return measured;
    }

    public static boolean setReplyShown(QuestionDetailActivity activity, boolean shown) {
        activity.replyShown = shown;
        return shown;
    }

    public static boolean isReplyShown(QuestionDetailActivity activity) {
        return activity.replyShown;
    }

    public static PriceConfig setAnswerState(QuestionDetailActivity activity, PriceConfig state) {
        activity.answerState = state;
        return state;
    }

    public static PriceConfig getAnswerState(QuestionDetailActivity activity) {
        return activity.answerState;
    }

    public static void hideReplyPanelStatic(QuestionDetailActivity activity) {
        activity.hideReplyPanel();
    }

    public static int getPhotoWidth(QuestionDetailActivity activity) {
        // The width is read on first use and kept; a button not yet laid out gives 0, so it is
        // read again next time.
        if (activity.photoWidth == 0 && activity.photoButton != null) {
            activity.photoWidth = activity.photoButton.getWidth();
        }
        return activity.photoWidth;
    }

    public static int getPhotoHeight(QuestionDetailActivity activity) {
        // Same as the width: read from the button while still 0, then kept.
        if (activity.photoHeight == 0 && activity.photoButton != null) {
            activity.photoHeight = activity.photoButton.getHeight();
        }
        return activity.photoHeight;
    }

    public static QuestionDetailListAdapter getListAdapter(QuestionDetailActivity activity) {
        return activity.listAdapter;
    }

    public static void dispatchCollectMessage(QuestionDetailActivity activity, Message message) {
        activity.onCollectMessage(message);
    }

    public static void animatePhotoGuideStatic(QuestionDetailActivity activity, boolean hide) {
        activity.animatePhotoGuide(hide);
    }

    public static void animatePhotoButtonStatic(QuestionDetailActivity activity, ImageButton button, int width, int height,
                                                float x, float y, int radius, int index) {
        activity.animatePhotoButton(button, width, height, x, y, radius, index);
    }
}
