/*
 * Shows one question post and its discussion thread in a pull-to-refresh list, with a reply box, a
 * chat button, a share button and a report action. onCreate takes the post, or only its id, from
 * the intent; without a post, PostFetcher fetches it in the background, otherwise PageLoader
 * fetches the comments at once. Both workers store their result in fields (post, responseJson) and
 * send a message to the shared handler. Helper classes reach back into the activity through the
 * static accessors at the end. onPostsLoaded parses responseJson into the discussions list the
 * adapter shares, then updateFooter picks between the reply box and the chat button.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.utils.UmengUtil;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Discussion;
import unnamed.ConnectionManager;
import unnamed.ExerciseRecordDao;
import unnamed.AnalyticsUtils;
import unnamed.DiscussionContentViewHolderSetter;
import unnamed.PostFilter;
import unnamed.PrefsManager;
import unnamed.Logger;
import unnamed.QuestionDiscussAdapter;
import unnamed.QuestionDiscusBoardHandler;
import unnamed.QuestionDiscusBoardLayoutListener;
import unnamed.QuestionDiscusBoardScrollListener;
import unnamed.QuestionDiscusBoardRefreshListener;
import unnamed.QuestionDiscusBoardReplyListener;
import unnamed.QuestionDiscusBoardChatClickListener;
import unnamed.QuestionDiscusBoardLoadClickListener;
import unnamed.QuestionDiscusBoardRetryClickListener;
import unnamed.QuestionDiscusBoardLoadRunnable;
import unnamed.ReportPlayerDialog;
import unnamed.StatusDecoder;

public class QuestionDiscusBoardActivity extends BackActionBarActivity {
    private static final String TAG = "QuestionDiscusBoardActivity";
    /**
     * Load modes go to the server requests and come back in Message.arg1, so onPostsLoaded can
     * tell a refresh from an append.
     */
    private static final int MODE_REFRESH = 1;
    private static final int MODE_LOAD_MORE = 2;
    /**
     * Message codes sent to the handler: MSG_LOAD_ANSWERS from PageLoader, and MSG_POST_LOADED or
     * MSG_POST_LOAD_FAILED from PostFetcher.
     */
    private static final int MSG_LOAD_ANSWERS = 1814;
    private static final int MSG_POST_LOADED = 8285206;
    private static final int PENDING_REQUEST_CODE = 29027;
    private static final int MSG_POST_LOAD_FAILED = 8285764;
    public static final int REQUEST_REPLY_PICTURE = 196;
    private String shareContentText;
    private Bundle shareBundle;
    private String shareUrl;
    private String shareTitle;
    private UmengUtil umengUtil;
    private UmengUtil.ShareContent shareContent;
    private UMImage shareImage;
    private boolean showKeyboard;
    /**
     * Footer height in dp: 6 when the footer is first made, then 90 once the user's own answer is
     * found.
     */
    private int footerHeight;
    private Button chatButton;
    private ImageButton loadButton;
    private PullToRefreshListView listView;
    /**
     * Shared by reference with the adapter. Refreshes therefore refill this list in place rather
     * than replacing it, so the adapter keeps seeing the same object.
     */
    private ArrayList<Discussion> discussions;
    private ReplyView replyView;
    private QuestionDiscussAdapter adapter;
    private long postId;
    private String generatedImagePath;
    private Post post;
    /**
     * Set by loadPosts and cleared by onPostsLoaded or onLoadFailed; exposed to helpers through
     * isLoading.
     */
    private boolean loading;
    private boolean hasMore = false, replying = false;
    private Context context;
    /**
     * Raw reply from the last PageLoader run, written on its background thread and read by
     * parseDiscussions after the handler message.
     */
    private String responseJson;
    private boolean replyShown = false;
    private View footerView;
    private boolean flagFiltered = false;
    /**
     * Built with the field initialiser, so it is ready before onCreate starts any background work
     * that sends to it.
     */
    private Handler handler = new QuestionDiscusBoardHandler(QuestionDiscusBoardActivity.this);
    private ImageView shareButton;
    private boolean shareAble;
    private String sharedUrlFromActivity;
    private int activityId;
    private long messageId;
    private int fromType;

    /**
     * Does nothing unless the SHOW_KEYBOARD extra was true; otherwise posts the runnable to run
     * 300 ms later.
     */
    private void showKeyboardDelayed() {
        if (showKeyboard) {
            handler.postDelayed(new QuestionDiscusBoardLoadRunnable(this), 300);
        }
    }


    /**
     * Expects responseJson to be a JSON array whose second element is itself a JSON array string
     * of discussion objects. On any parse error the exception is logged and the discussions built
     * so far are returned, so callers always get a list, possibly empty, never null.
     */
    private ArrayList<Discussion> parseDiscussions() {
        ArrayList<Discussion> result = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(responseJson);
            String content = jsonArray.getString(1);
            JSONArray array = new JSONArray(content);
            int len = array.length();
            if (len > 0) {
                hasMore = false;
            }
            for (int i = 0; i < len; i++) {
                String discussionJson = array.getString(i);
                JSONObject jsonObject = new JSONObject(discussionJson);
                Discussion discussion = new Discussion(jsonObject);
                result.add(discussion);
                // For posts whose target is 2, each loaded discussion also records (post id,
                // author id) through MarkReadTask, one background task per discussion.
                if (post != null && post.getPostTarget() == 2) {
                    new MarkReadTask().execute(post.getPostId(), (long) discussion.getUser().userID);
                }
            }
        } catch (Exception e) {
            Logger.verbose(TAG, e.toString());
        }
        return result;
    }

    /**
     * Only an empty reply is cleared: selection index -1 removes the adapter's highlight and
     * replying drops to false. A reply with text in it is left untouched.
     */
    private void resetReplyState() {
        Logger.debug(TAG, "reply is empty " + replyView.isReplyEmpty());
        if (replyView != null && replyView.isReplyEmpty()) {
            if (adapter != null)
                adapter.onIndexSelected(-1);
            replyView.reset();
            replying = false;
        }
    }

    /**
     * The report type depends on the post target: 4 for target 2, 1 for any other target; the
     * second id is always -1.
     */
    private void showReportDialog() {
        ReportPlayerDialog reportPlayerDialog;
        if (post.getPostTarget() == 2) {
            reportPlayerDialog = new ReportPlayerDialog(this, post.getPostId(), -1L,
                    4);
        } else {
            reportPlayerDialog = new ReportPlayerDialog(this, post.getPostId(), -1L,
                    1);
        }
        reportPlayerDialog.onReportRequested();
    }

    /**
     * shareBundle must already have been built by prepareShareBundle or prepareDefaultShare, or
     * this fails on a null bundle. The keys added here tell SharedActivity where it was opened
     * from.
     */
    private void launchShareActivity() {
        shareBundle.putBoolean("FROM_QUESTION_DISCUS", true);
        shareBundle.putString("TITLE", "分享给好友");
        Intent intent = new Intent(this, SharedActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(shareBundle);
        startActivity(intent);
    }

    /**
     * Same precondition as launchShareActivity; it also sets the share text to three spaces
     * followed by a string resource.
     */
    private void launchAdoptedShare() {
        shareBundle.putBoolean("FROM_QUESTION_DISCUS_ADOPTED", true);
        shareBundle.putString("TITLE", "分享给好友");
        shareBundle.putString("TEXT", "   " + getResources().getString(2131165461));
        Intent intent = new Intent(this, SharedActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(shareBundle);
        startActivity(intent);
    }

    /**
     * Fills the topic-share bundle from the post. A missing post only matters for the post id,
     * which falls back to 0. The URL comes from the intent's activity URL when SHARE_ABLE is set
     * and that URL is non-empty, otherwise from the post. Example: SHARE_ABLE true with an empty
     * URL still uses post.getShared_url().
     */
    private void prepareShareBundle() {
        shareBundle = new Bundle();
        shareBundle.putSerializable("shared_type", UmengUtil.SHARE_TYPE.TOPIC_SHARE);
        shareBundle.putLong("shared_postId", post == null ? 0 : post.getPostId());
        shareBundle.putInt("shared_activityId", activityId);
        shareBundle.putLong("shared_messageId", messageId);
        shareBundle.putLong("shared_from", fromType);
        if (shareAble && !TextUtils.isEmpty(sharedUrlFromActivity)) {
            shareUrl = sharedUrlFromActivity;
        } else {
            shareUrl = post.getShared_url();
        }
        shareBundle.putString("shared_url", shareUrl);
        shareTitle = post.getQuestionInformation();
        shareContentText = post.getQuestionInformation();
        shareBundle.putString("shared_content", shareContentText);
        shareBundle.putString("shared_title", shareTitle);
        Logger.debug("get share image URL: *** ", post.getShareImageUrl() + "");
        // With no share image URL, a drawable resource id goes under a different key, so the
        // receiver must check both keys.
        if (TextUtils.isEmpty(post.getShareImageUrl())) {
            shareBundle.putInt("shared_image_ras", 2130838022);
        } else {
            shareBundle.putString("shared_image_path", post.getShareImageUrl());
        }
        updateShareButton();
    }

    /**
     * Fallback bundle for a general share, built from fixed strings and resources, with no post
     * data.
     */
    private void prepareDefaultShare() {
        shareBundle = new Bundle();
        shareBundle.putSerializable("shared_type", UmengUtil.SHARE_TYPE.SHARE);
        shareTitle = "阿凡题拍照得答案";
        shareContentText = getResources().getString(2131165465);
        shareBundle.putString("shared_content", shareContentText);
        shareBundle.putString("shared_title", shareTitle);
        String shareUrl = getResources().getString(2131165466);
        shareBundle.putString("shared_url", shareUrl);
        shareBundle.putInt("shared_image_ras", 2130837978);
    }

    /**
     * Marks loading before the request is queued, so helpers checking isLoading will not start a
     * second load while this one runs.
     */
    private void loadPosts(int mode) {
        loading = true;
        ConnectionManager.getInstance().execute2(new PageLoader(mode));
    }

    /**
     * Normal posts use setPostReplyTarget with an int 0; other posts use setReplyTarget with a
     * long 0. Both pass whether the author supports audio.
     */
    private void updateReplyTarget(Post post) {
        if (replyView == null || post == null)
            return;
        if (PostFilter.isNormalPost(post)) {
            replyView.setPostReplyTarget(post.getPostId(), 0, post.getUser().isAudioSupported());
        } else {
            replyView.setReplyTarget(post.getPostId(), 0L, post.getUser().isAudioSupported());
        }
    }

    /**
     * The layout listener gets the root view, so it can react to every global layout pass of the
     * whole screen.
     */
    private void setupLayoutListener() {
        final View rootView = findViewById(R.id.rootView);
        ViewTreeObserver obsever = rootView.getViewTreeObserver();
        obsever.addOnGlobalLayoutListener(new QuestionDiscusBoardLayoutListener(this, rootView));
    }

    /**
     * Reached through showPosts after PageLoader reports. The reply box is shown again only while
     * the chat button is not visible.
     */
    private void onPostsLoaded(int mode) {
        loading = false;
        loadButton.setVisibility(View.GONE);
        if (chatButton == null || chatButton.getVisibility() != View.VISIBLE) {
            replyView.setVisibility(View.VISIBLE);
            replyView.enableInput();
        }
        // A refresh replaces all rows: the list is cleared and refilled, and the adapter is
        // created here if this is the first load.
        if (mode == MODE_REFRESH) {
            if (discussions == null) {
                discussions = parseDiscussions();
                adapter = new QuestionDiscussAdapter(post, discussions, replyView, this);
                listView.setAdapter(adapter);
            } else {
                discussions.clear();
                discussions.addAll(parseDiscussions());
                if (adapter == null) {
                    adapter = new QuestionDiscussAdapter(post, discussions, replyView, this);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (mode == MODE_LOAD_MORE) {
            if (discussions == null) {
                discussions = parseDiscussions();
                adapter = new QuestionDiscussAdapter(post, discussions, replyView, this);
                listView.setAdapter(adapter);
            } else {
                ArrayList<Discussion> loadedDiscussions = parseDiscussions();
                if(loadedDiscussions != null) {
                    if (loadedDiscussions.size() > 0) {
                        discussions.addAll(loadedDiscussions);
                        if (adapter == null) {
                            adapter = new QuestionDiscussAdapter(post, discussions, replyView, this);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(this, getResources().getString(2131165333), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        // Runs after the list is updated, because updateFooter scans discussions for the user's
        // own answer.
        updateFooter();
        listView.onRefreshComplete();
    }

    /**
     * BOTH lets the user pull from the top to refresh and from the bottom to load more.
     */
    private void setupListView() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnScrollListener(new QuestionDiscusBoardScrollListener(QuestionDiscusBoardActivity.this));
        listView.setOnRefreshListener(new QuestionDiscusBoardRefreshListener(QuestionDiscusBoardActivity.this));
    }

    private void bindListeners() {
        replyView.setOnSendListener(new QuestionDiscusBoardReplyListener(QuestionDiscusBoardActivity.this));
        chatButton.setOnClickListener(new QuestionDiscusBoardChatClickListener(QuestionDiscusBoardActivity.this));
        loadButton.setOnClickListener(new QuestionDiscusBoardLoadClickListener(QuestionDiscusBoardActivity.this));
        // The share button's click goes to the listener class named for retry.
        shareButton.setOnClickListener(
                new QuestionDiscusBoardRetryClickListener(
                        QuestionDiscusBoardActivity.this));
    }

    /**
     * Visible when the post is type 1 with a non-empty shared URL, or when the intent set
     * SHARE_ABLE. With no post the button is left as it was.
     */
    private void updateShareButton() {
        if (post != null)
            if ((post.getPostType() == 1 && !TextUtils.isEmpty(post.getShared_url())) || shareAble) {
                shareButton.setVisibility(View.VISIBLE);
            } else {
                shareButton.setVisibility(View.GONE);
            }
    }

    /**
     * With a post already known, comments load straight away; otherwise the post is fetched first.
     */
    private void loadInitialPost() {
        if (post != null)
            loadPosts(MODE_REFRESH);
        else
            fetchPost();
    }

    private void fetchPost() {
        ConnectionManager.getInstance().execute2(new PostFetcher());
    }

    /**
     * Before any successful load there is no adapter, so the reply box is hidden and the load
     * button stays visible for a retry. After a success the list and reply box stay in use.
     */
    private void onLoadFailed() {
        loading = false;
        if (adapter == null) {
            loadButton.setVisibility(View.VISIBLE);
            replyView.setVisibility(View.GONE);
        } else {
            replyView.enableInput();
            loadButton.setVisibility(View.GONE);
        }
        Toast.makeText(getApplicationContext(), "加载失败", Toast.LENGTH_LONG).show();
    }

    /**
     * The footer is inflated and added only once. Its 6 dp height is turned into pixels for the
     * screen density, for example 12 px at density 2.0.
     */
    private void updateFooter() {
        if (footerView == null) {
            footerView = LayoutInflater.from(this).inflate(2130903334, null);
            footerHeight = 6; //dp
            int dps = footerHeight;
            int padding = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, dps, getResources().getDisplayMetrics());
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, padding);
            footerView.setLayoutParams(lp);
            footerView.setEnabled(false);
            ((ListView) listView.getRefreshableView()).addFooterView(footerView);
        }
        updateReplyVisibility();
    }

    // Once the current user has answered a normal post, the reply box gives way to the chat button.
    private void updateReplyVisibility() {
        boolean willReply = true;
        if (PostFilter.isNormalPost(post) && discussions != null) {
            boolean answered = false;
            for (Discussion discuss : discussions)
                if (discuss.getUser().getUserId() == UserInfo.getInstance().getUserId()) {
                    answered = true;
                    break;
                }
            if (answered) {
                willReply = false;
                replyView.setVisibility(View.GONE);
                // footerHeight becomes 90, which still passes this check, so every call in this
                // state sets the footer again to 60 dp, for example 120 px at density 2.0.
                if (footerHeight <= 90) {
                    footerHeight = 90;
                    int dps = 60;
                    int padding = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, dps, getResources().getDisplayMetrics());
                    AbsListView.LayoutParams emptyViewParams = new AbsListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, padding);
                    footerView.setLayoutParams(emptyViewParams);
                }
                chatButton.setVisibility(View.VISIBLE);
            }
        }
        // For non-normal posts, or before any discussions load, willReply stays true and the
        // delayed keyboard may open.
        if (discussions == null || willReply) {
            Logger.debug(TAG, "Does show keyboard. Discussion array null." + showKeyboard);
            showKeyboardDelayed();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2130903126;
    }

    @Override
    public void onLoadStart() {
        // Opens the report dialog for the current post and needs post to be non-null.
        showReportDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the share helper first, whatever its request code.
        if(umengUtil != null) {
            umengUtil.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            Logger.debug(TAG, "get processReplayPicture " + requestCode);
            if (requestCode == REQUEST_REPLY_PICTURE && replyView != null)
                replyView.onActivityResult(requestCode, resultCode, data);
        } else {
            // A failed or cancelled result clears generatedImagePath, except for request code 64,
            // which returns with the path unchanged.
            if (requestCode == 64) {
                return;
            } else {
                generatedImagePath = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarDark();
        context = this;
        setTitle("主题");
        // The POST_ID extra holds until a parcelled post is found; then that post's id replaces
        // it.
        postId = getIntent().getLongExtra("POST_ID", 0);
        Post post = getIntent().getParcelableExtra("POST");
        if(getIntent().getBooleanExtra("IS_FROM_NOTIFICATION", false)) {
            String flagName = "default";
            int notificationID = getIntent().getIntExtra("NOTIFICATION_ID", 0);
            // Notification ids of 100 or more are tracked as "post", all others as "default", so
            // the event is for example enter_QuestionDiscussBoard_from_notification_post.
            if(notificationID >= 100) {
                flagName = "post";
            }
            ExerciseRecordDao.getInstance().updateStatus(postId, -1L);
            new MarkReadTask().execute(postId, (long) UserInfo.getInstance().getUserId());

            AnalyticsUtils.trackEvent("enter_QuestionDiscussBoard_from_notification_" + flagName, this);
        }
        flagFiltered = getIntent().getBooleanExtra("FLAG_FILTERED", false);
        shareAble = getIntent().getBooleanExtra("SHARE_ABLE", false);
        sharedUrlFromActivity = getIntent().getStringExtra("SHARED_URL_FROM_LATEST_ACTIVITY");
        activityId = getIntent().getIntExtra("ACTIVITY_ID", 0);
        fromType = getIntent().getIntExtra("SHARE_FROM", 0);
        messageId = getIntent().getLongExtra("MESSAGE_ID", 0);
        showKeyboard = getIntent().getBooleanExtra("SHOW_KEYBOARD", false);
        if (post != null) {
            this.post = post;
            postId = this.post.getPostId();
        }
        Logger.debug(TAG, "post id is " + postId);
        showProgress("加载中...");
        // The local post shadows the field here. Only a post from the intent is checked against
        // the record store, and the FIRST_ADOPTED preference moves from "init" to "is_first" only
        // the first time.
        if(post != null) {
            long playerID = post.getPostId();
            ExerciseRecordDao videoRecordDao = ExerciseRecordDao.getInstance(context,
                    "video_storage", UserInfo.getInstance().userID);
            Logger.warn(TAG, "query db get somthing...");
            if (videoRecordDao.hasRecord(playerID)) {
                String userUID = PrefsManager.getInstance().getString("USER_ID", "");
                if (PrefsManager.getInstance().getString(userUID + "FIRST_ADOPTED", "init").equals("init"))
                    PrefsManager.getInstance().setString(userUID + "FIRST_ADOPTED", "is_first").commit();
            }
        }
        setupLayoutListener();
        // Views are looked up before loadInitialPost, because onPostsLoaded and onLoadFailed use
        // them once the background work reports.
        listView = (PullToRefreshListView) findViewById(R.id.qestionDiscusList);
        replyView = (ReplyView) findViewById(R.id.replyView);
        chatButton = (Button) findViewById(R.id.chatBar);
        loadButton = (ImageButton) findViewById(R.id.loadFailed);
        shareButton = (ImageView) findViewById(R.id.shareQuestion);
        // Loading starts before the listeners are bound. preparePostActions does nothing while the
        // post is null; the handler runs it again once PostFetcher has fetched the post.
        loadInitialPost();
        setupListView();
        bindListeners();
        preparePostActions();
    }

    /**
     * Runs once the post is known: from onCreate when the intent carried it, otherwise from the
     * handler once PostFetcher has fetched it.
     */
    private void preparePostActions() {
        // updateReplyTarget and the right-hand text act only on a known post. The report text is
        // set only for posts not of type 1 whose author is not the current user.
        updateReplyTarget(post);
        if(this.post != null) {
            prepareShareBundle();
        }
        if(this.post != null && this.post.getPostType() != 1 &&
                this.post.getUser() != null && this.post.getUser().getUserId() != UserInfo.getInstance().getUserId())
            setRightText("举报");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops everything DiscussionContentViewHolderSetter runs, after the activity is torn
        // down.
        DiscussionContentViewHolderSetter.stopAll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the reply box is open hides the input first, and still lets the default back
        // handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && replyShown == true) {
            replyShown = false;
            if (replyView != null)
                replyView.hideInput();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the reply view pause its own work while the screen is in the background.
        if (replyView != null) {
            replyView.pause();
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the path saved in onSaveInstanceState, so it outlives the activity being
        // recreated.
        generatedImagePath = savedInstanceState.getString("GENERATED_IMAGE_PATH");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("GENERATED_IMAGE_PATH", generatedImagePath);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the progress shown in onCreate, even if no load has finished.
        dismissProgress();
    }

    /**
     * Comment fetch run through ConnectionManager. It reads the shared discussions list and writes
     * responseJson, then sends MSG_LOAD_ANSWERS with the mode in arg1.
     */
    class PageLoader extends Thread {
        private int mode;

        public PageLoader(int mode) {
            super();
            this.mode = mode;
        }

        @Override
        public void run() {
            boolean isNormalPost = PostFilter.isNormalPost(post);
            String pushId = UserInfo.getInstance().getPushId();
            if (pushId == null) {
                pushId = "12345";
            }
            long fromId = 0;
            long endId = 0;
            // Paging ids come from the current rows. For comment ids [10, 20, 30], endId is 30; a
            // normal post pages from 30, any other post from 10. With no rows both are 0.
            if (discussions != null && discussions.size() > 0) {
                endId = discussions.get(discussions.size() - 1).getCommentId();
                if(isNormalPost) {
                    fromId = endId;
                } else {
                    fromId = discussions.get(0).getCommentId();
                }
            }
            ConnectionManager manager = ConnectionManager.getInstance();
            if(isNormalPost) {
                responseJson = manager.getCommentsByUser(postId, mode, fromId);
            } else {
                responseJson = manager.getPostComments(pushId, postId, mode, fromId, endId);
            }
            Message msg = new Message();
            msg.what = MSG_LOAD_ANSWERS;
            msg.arg1 = mode;
            handler.sendMessage(msg);
        }
    }

    /**
     * Saves a (post id, user id) record in the current user's record store off the main thread.
     */
    class MarkReadTask extends AsyncTask<Long, Object, Void> {

        protected Void doInBackground(Long... params) {
            Context cxt = getApplicationContext();
            ExerciseRecordDao playerRecordDao = ExerciseRecordDao.getInstance(cxt, cxt.getResources().getString(2131165281),
                    UserInfo.getInstance().getUserId());
            playerRecordDao.saveRecord(params[0], params[1]);
            return null;
        }
    }

    /**
     * Expects a JSON array of status then post JSON; status code 0 means success. The post field
     * is assigned under the activity lock. Any failure, including a parse exception, sends
     * MSG_POST_LOAD_FAILED.
     */
    class PostFetcher implements Runnable {
        @Override
        public void run() {
            try {
                String json = ConnectionManager.getInstance().getPost(postId);
                Logger.debug("getpost", json + "");
                JSONArray array = new JSONArray(json);
                String status = array.getString(0);
                if (StatusDecoder.getStatus(status) == 0) {
                    synchronized (QuestionDiscusBoardActivity.this) {
                        String content = array.getString(1);
                        post = new Post(new JSONObject(content));
                    }
                    Message message = new Message();
                    message.what = MSG_POST_LOADED;
                    message.obj = post;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(MSG_POST_LOAD_FAILED);
                }
            } catch (Exception e) {
                Logger.verbose("MessageAdapterMyQuestion", "error," + e);
                handler.sendEmptyMessage(MSG_POST_LOAD_FAILED);
            }
        }
    }

    // Accessors for the helper classes in the unnamed package.

    public static Post getPost(QuestionDiscusBoardActivity activity) {
        return activity.post;
    }

    public static void setSelectedPost(QuestionDiscusBoardActivity activity, Post post) {
        activity.post = post;
    }

    public static Context getContext(QuestionDiscusBoardActivity activity) {
        return activity.context;
    }

    public static boolean isLoading(QuestionDiscusBoardActivity activity) {
        return activity.loading;
    }

    /**
     * Returns hasMore under this name; parseDiscussions sets it false whenever a page has rows.
     */
    public static boolean isLoadingMore(QuestionDiscusBoardActivity activity) {
        return activity.hasMore;
    }

    public static void setLoadingMore(QuestionDiscusBoardActivity activity, boolean loadingMore) {
        activity.hasMore = loadingMore;
    }

    public static PullToRefreshListView getPullToRefreshListView(QuestionDiscusBoardActivity activity) {
        return activity.listView;
    }

    public static void loadPosts(QuestionDiscusBoardActivity activity, int mode) {
        activity.loadPosts(mode);
    }

    public static ArrayList<Discussion> getReplyList(QuestionDiscusBoardActivity activity) {
        return activity.discussions;
    }

    public static ReplyView getReplyPanel(QuestionDiscusBoardActivity activity) {
        return activity.replyView;
    }

    public static boolean isReplyShown(QuestionDiscusBoardActivity activity) {
        return activity.replyShown;
    }

    public static void setReplyShown(QuestionDiscusBoardActivity activity, boolean replyShown) {
        activity.replyShown = replyShown;
    }

    /**
     * Always clears replyShown, even when resetReplyState kept a reply that still has text.
     */
    public static void hideReplyPanel(QuestionDiscusBoardActivity activity) {
        activity.resetReplyState();
        activity.replyShown = false;
    }

    /**
     * Goes back to the start: loads comments if the post is known, otherwise fetches the post
     * first.
     */
    public static void startLoading(QuestionDiscusBoardActivity activity) {
        activity.loadInitialPost();
    }

    public static void launchShareActivity(QuestionDiscusBoardActivity activity) {
        activity.launchShareActivity();
    }

    public static void preparePostActions(QuestionDiscusBoardActivity activity) {
        activity.preparePostActions();
    }

    public static String getResponseJson(QuestionDiscusBoardActivity activity) {
        return activity.responseJson;
    }

    public static void showLoadError(QuestionDiscusBoardActivity activity) {
        activity.onLoadFailed();
    }

    public static void showPosts(QuestionDiscusBoardActivity activity, int mode) {
        activity.onPostsLoaded(mode);
    }
}
