/*
 * Shows one answerer's conversation thread on a post and keeps it in sync with the server.
 * onCreate reads the post, the answerer and several flags from the intent. A notification launch
 * without a post first fetches the post and delivers it as MSG_POST_READY; initContent then wires
 * the listeners, starts a full reload and registers a broadcast receiver. Each page is fetched on
 * a PageLoadThread, which stores the raw reply in responseJson and posts MSG_LOAD_READY.
 * handleMessage then parses that reply on the main thread, merges it into answers, and creates or
 * refreshes the ChatAdapter. The loading, noMoreBefore, noMoreAfter and loadMorePending flags
 * decide which further page loads run.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ChatAdapter;
import unnamed.DiscussionContentViewHolderSetter;
import unnamed.AnalyticsUtils;
import unnamed.Discussion;
import unnamed.PullRefreshStarter;
import unnamed.QuestionManager;
import unnamed.MessageManager;
import unnamed.ConnectionManager;
import unnamed.StatusDecoder;
import unnamed.ExerciseRecordDao;
import unnamed.Logger;
import unnamed.DisplayUtils;
import unnamed.ReportPlayerDialog;
import unnamed.ChatSendClickListener;
import unnamed.ChatRefreshListener;
import unnamed.ChatReplyListener;
import unnamed.ChatRefreshRunnable;
import unnamed.ChatPostLoadThread;

public class ChatActivity extends ActionBarHandlerActivity implements ChatAdapter.OnAcceptListener, AbsListView.OnScrollListener {
    /**
     * Load modes are passed unchanged to getDialogueDetail and come back in Message.arg1, so
     * parseAnswers and onPageLoaded merge the page the same way it was requested. A reload
     * replaces the list, a prepend puts items at the front, and an append adds them at the end.
     */
    private static final int MODE_RELOAD = 3;
    private static final int MODE_PREPEND = 1;
    private static final int MODE_APPEND = 2;
    private static final int MSG_LOAD_READY = 1;

    /**
     * onActivityResult forwards only this request code to the reply view, and only when the result
     * is RESULT_OK.
     */
    public static final int REQUEST_CODE_REPLY_PICTURE = 196;
    public static final int MSG_POST_READY = 4;
    public static final int MSG_LOAD_ERROR = 5;

    private static final String TAG = "ChatActivity";

    /**
     * Fetches one page in the background. It reads the activity's current answers, writes
     * responseJson from its own thread and hands control back through the activity's handler.
     */
    static class PageLoadThread extends Thread {
        private ChatActivity activity;
        private int loadMode;

        public PageLoadThread(ChatActivity activity, int loadMode) {
            this.activity = activity;
            this.loadMode = loadMode;
        }

        @Override
        public void run() {
            // Both anchors stay 0 while no answers are loaded. Otherwise the first item's comment
            // id bounds the page on one side and the last item's on the other; for comment ids 10
            // through 25 the call gets after=10 and before=25.
            long commentIdAfter = 0;
            long commentIdBefore = 0;
            long postId = getPost(activity).getPostId();
            if (activity.answers != null && activity.answers.size() > 0) {
                commentIdAfter = activity.answers.get(0).getCommentId();
                commentIdBefore = activity.answers.get(activity.answers.size() - 1).getCommentId();
            }

            ConnectionManager conManager = ConnectionManager.getInstance();
            activity.responseJson = conManager.getDialogueDetail(postId, activity.user.getUserId(), loadMode, commentIdAfter, commentIdBefore);

            // arg1 carries the mode, so handleMessage can pass it on to onPageLoaded.
            Message msg = new Message();
            msg.what = MSG_LOAD_READY;
            msg.arg1 = loadMode;
            activity.handler.sendMessage(msg);
        }

    }

    private PullToRefreshListView listView;
    private ImageButton sendButton;
    private ImageView adoptIcon;

    private Post post;
    private User user;

    private boolean showKeyboard;
    private boolean footerAdded;

    /**
     * Holds the raw reply of the latest page fetch; each PageLoadThread overwrites it, and
     * handleMessage and parseAnswers read it back.
     */
    private String responseJson;
    /**
     * Holds the loaded discussion items in display order. The first parsed page creates this list;
     * after that it is only cleared and refilled, never reassigned.
     */
    private ArrayList<Discussion> answers;
    /**
     * Shared by every Discussion built in parseAnswers, and created once, on the first parse.
     */
    private HashMap<Integer, User> usersById;
    private ChatAdapter adapter;

    private ReplyView replyView;
    private long notificationPostId = -1l; //通知中携带的post的id

    /**
     * True while a PageLoadThread runs; loadMoreAnswers does not start a second fetch while it is
     * set.
     */
    private boolean loading = false;
    /**
     * Set from the pager's end value in parseAnswers, and cleared by loadMoreAnswers.
     */
    private boolean noMoreAfter = false;
    /**
     * Set from the pager's begin value. It also disables pull-to-refresh and is passed to the
     * adapter as its header flag.
     */
    private boolean noMoreBefore = false;
    private boolean adopted = false;
    private boolean enableOriginQuestion = false;
    /**
     * Set by loadMoreAnswers. After each successful load, handleMessage keeps issuing appends
     * until an append page reports nothing after the last item, which makes parseAnswers clear
     * this flag.
     */
    private boolean loadMorePending = false;
    private BroadcastReceiver replyReceiver;
    /**
     * Updated on every scroll callback and read when scrolling stops.
     */
    private boolean scrolledToTop = false;


    private boolean fromNotification = false;

    /**
     * Shows the send button only while no adapter exists, that is before any page has loaded
     * successfully; initAdapter hides it again.
     */
    private void showSendButton() {
        if (adapter==null)
            sendButton.setVisibility(View.VISIBLE);
    }

    /**
     * If a load is already running, nothing starts now; loadMorePending makes handleMessage start
     * the append once the running load finishes.
     */
    private void loadMoreAnswers() {
        if (!loading)
            loadPage(MODE_APPEND);

        // noMoreAfter true means the server reported nothing newer (end == 0 or an empty page).
        // Clearing it here lets the pending append run.
        noMoreAfter = false;
        loadMorePending = true;
    }

    /**
     * Binds a new ChatAdapter to answers, scrolls to the last row, and applies the current adopted
     * and header state. footerAdded makes sure the spacer footer is added only once, even if the
     * adapter is built again.
     */
    private void initAdapter() {
        sendButton.setVisibility(View.GONE);
        adapter = new ChatAdapter(post, user, answers, enableOriginQuestion, this);
        adapter.setClosed(adopted);
        updateAdoptIcon();
        adapter.setAcceptListener(this);
        adapter.setHasHeader(noMoreBefore);
        listView.setAdapter(adapter);
        ((ListView)listView.getRefreshableView()).setSelection(adapter.getCount() - 1);

        if (!footerAdded) {
            View footer = LayoutInflater.from(this).inflate(R.layout.chat_list_footer, null);
            // Converts 6dp to pixels for the screen's density; at a density of 2.0 this gives
            // 12px.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    getResources().getDisplayMetrics());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, height);
            footer.setLayoutParams(params);
            footer.setEnabled(false);
            ((ListView) listView.getRefreshableView()).addFooterView(footer);
            footerAdded = true;
        }
        // When the intent asked for the keyboard, ChatRefreshRunnable is posted to run 300ms
        // later.
        if (showKeyboard) {
            handler.postDelayed(new ChatRefreshRunnable(this), 300);
        }
    }

    /**
     * Pushes the current adopted and noMoreBefore flags to the existing adapter and redraws it;
     * onPageLoaded has already changed answers in place.
     */
    private void refreshAdapter() {
        updateAdoptIcon();

        adapter.setClosedState(adopted);
        adapter.setHasHeader(noMoreBefore);

        adapter.notifyDataSetChanged();
    }

    /**
     * Reports only when both post and user are set; before the notification path delivers a post,
     * it only logs.
     */
    private void reportPost() {
        if(post != null && user != null) {
            new ReportPlayerDialog(this, post.getPostId(), user).onReportRequested();
        }
        else{
            Logger.info(TAG, "post and user have not been initialized");
        }
    }

    public static Post getPost(ChatActivity activity) {
        return activity.post;
    }

    /**
     * loading is set before the thread starts, so a loadMoreAnswers call during the fetch goes
     * through loadMorePending instead of starting a parallel fetch.
     */
    private void loadPage(int loadMode) {
        loading = true;
        PageLoadThread thread = new PageLoadThread(this, loadMode);
        thread.start();
    }

    public static void startLoadPage(ChatActivity activity, int loadMode){
        activity.loadPage(loadMode);
    }

    /**
     * 根据当前用户身份设置回复窗口的回复对象
     */
    private void updateReplyView(Post post){
        // When the current user wrote the post, replies go to the answerer held in user; when the
        // current user is the answerer, replies go to the post author. For any other viewer the
        // reply target is left unchanged.
        if(replyView != null){
            if(post != null && post.getUser() != null && post.getUser().getUserId() == UserInfo.getInstance().getUserId()) {
                //说明当前用户是学生
                replyView.setReplyTarget(post.getPostId(), user.getUserId(), user.isAudioSupported());
            }

            else if(user != null && user.getUserId() == UserInfo.getInstance().getUserId()){
                //说明当前用户是老师
                replyView.setReplyTarget(post.getPostId(), post.getUser().getUserId(), post.getUser().isAudioSupported());
            }
        }
    }

    public static boolean isLoading(ChatActivity activity){return activity.loading;
    }

    /**
     * Expects a JSON array of at least five entries: entry 1 is the post, entry 2 the post user
     * with user_adopted, entry 3 the pager with begin and end, and entry 4 the discussion items;
     * entry 0 is not read here. A shorter array returns an empty list. A parse error is only
     * logged and returns the items parsed before it.
     */
    private ArrayList<Discussion> parseAnswers(int loadMode) {
        ArrayList<Discussion> answerList = new ArrayList<Discussion>();
        try {
            JSONArray array = new JSONArray(responseJson);
            if (array.length() >= 5) {
                JSONObject postObj = new JSONObject(array.getString(1));
                JSONObject postUserObj = new JSONObject(array.getString(2));
                // The OR-assignment keeps adopted true once any page has reported it; a later 0
                // never clears it.
                adopted |= postUserObj.getInt("user_adopted") == 1;
                JSONObject pagerObj = new JSONObject(array.getString(3));
                int begin = pagerObj.getInt("begin");
                int end = pagerObj.getInt("end");
                JSONArray answerArray = new JSONArray(array.getString(4));
                // Example: an append page with end 0 sets noMoreAfter, and if a load-more was
                // pending it also clears loadMorePending, so handleMessage stops chaining appends.
                // A reload sets both flags from the pager alone, without checking whether the page
                // was empty.
                switch (loadMode) {
                    case MODE_PREPEND:
                        noMoreBefore = begin == 0 || answerArray.length() == 0;
                        break;
                    case MODE_APPEND:
                        noMoreAfter = end == 0 || answerArray.length() == 0;
                        if(loadMorePending && noMoreAfter){
                            loadMorePending = false;
                        }
                        break;
                    case MODE_RELOAD:
                        noMoreBefore = begin == 0;
                        noMoreAfter = end == 0;
                        break;
                    default:
                        break;
                }

                // Once no older items remain, pull-to-refresh is turned off; nothing here turns it
                // back on.
                if (noMoreBefore) {
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                if (usersById == null) {
                    usersById = new HashMap<Integer, User>();
                }
                for (int i = 0; i < answerArray.length(); ++i) {
                    JSONObject discussionObj = new JSONObject(answerArray.getString(i));
                    answerList.add(new Discussion(discussionObj, postObj, usersById));
                }
            }

        } catch (Exception e) {
            Logger.verbose(TAG, e.toString());
        }
        return answerList;
    }

    public static boolean isNoMoreBefore(ChatActivity activity) {
        return activity.noMoreBefore;
    }

    /**
     * In every mode, the first page received becomes answers and builds the adapter; later pages
     * modify that same list object in place.
     */
    private void onPageLoaded(int loadMode) {
        loading = false;
        ArrayList<Discussion> newAnswers;
        switch (loadMode) {
            case MODE_RELOAD:
                if (answers == null) {
                    answers = parseAnswers(loadMode);
                    initAdapter();
                } else {
                    // Cleared and refilled rather than reassigned, so the list object handed to
                    // ChatAdapter keeps its identity.
                    answers.clear();
                    ArrayList<Discussion> list = parseAnswers(loadMode);
                    answers.addAll(list);
                    if(adapter == null)
                        initAdapter();
                    else
                        refreshAdapter();
                }

                break;
            case MODE_APPEND:
                if (answers == null) {
                    answers = parseAnswers(loadMode);
                    initAdapter();
                } else {
                    newAnswers = parseAnswers(loadMode);
                    // An empty append page changes nothing, so the adapter is not refreshed.
                    if (newAnswers != null && newAnswers.size() > 0) {
                        answers.addAll(newAnswers);
                        if(adapter == null)
                            initAdapter();
                        else
                            refreshAdapter();
                    }
                }
                break;
            case MODE_PREPEND:
                if (answers == null) {
                    answers = parseAnswers(loadMode);
                    initAdapter();
                } else {
                    newAnswers = parseAnswers(loadMode);
                    if (newAnswers != null) {
                        if (newAnswers.size() > 0) {
                            // Existing items follow the new page: for existing [c, d] and page [a,
                            // b] the result is [a, b, c, d], which is then copied back into
                            // answers.
                            newAnswers.addAll(answers);
                            answers.clear();
                            answers.addAll(newAnswers);
                            if(adapter == null)
                                initAdapter();
                            else
                                refreshAdapter();
                        } else {
                            // An empty prepend page only shows a toast.
                            Toast.makeText(this, getResources().getString(R.string.all_loaded), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
        // Ends the pull-to-refresh animation in every mode, including after empty pages.
        listView.onRefreshComplete();

    }

    public static boolean isNoMoreAfter(ChatActivity activity) {
        return activity.noMoreAfter;
    }

    public static void triggerLoadMore(ChatActivity activity) {
        activity.loadMoreAnswers();
    }

    public static ReplyView getReplyView(ChatActivity activity){
        return activity.replyView;
    }

    public static long getNotificationPostId(ChatActivity activity){
        return activity.notificationPostId;
    }

    /**
     * Called only from initContent; onDestroy unregisters the receiver when it was set.
     */
    private void registerAnswerReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtezo.zuoyeshenqi.afanti.ANSWER_GOT");
        replyReceiver = new AnswerGotReceiver();
        this.registerReceiver(replyReceiver, filter);
    }

    class AnswerGotReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // && binds tighter than ||, so a match is either a POST parcelable whose id equals the
            // current post's, or a POST_ID extra equal to it. For example, a broadcast carrying
            // only POST_ID 42 while post 42 is open triggers loadMoreAnswers.
            if(intent.getAction() != null && intent.getAction().equals("com.obtezo.zuoyeshenqi.afanti.ANSWER_GOT")){
                Post post = intent.getParcelableExtra("POST");
                long postId = intent.getLongExtra("POST_ID", 0);
                if(post != null && post.getPostId() == getPost(ChatActivity.this).getPostId()
                        ||
                        postId == getPost(ChatActivity.this).getPostId()){
                    triggerLoadMore(ChatActivity.this);
                }
            }
        }
    }

    /**
     * Records the post as read for the current user on a background task; this runs on every
     * resume and again when a notification's post arrives.
     */
    private void updateReadStatus(){
        if(post != null && user != null){
            new PostStatusTask().execute(post.getPostId(), (long) UserInfo.getInstance().getUserId());
        }
    }
    class PostStatusTask extends AsyncTask<Long, Void, Void>{
        @Override
        protected Void doInBackground(Long... params) {
            // params[0] is the post id and params[1] the user id, in the order passed to execute.
            ExerciseRecordDao.open(getApplicationContext(), getApplicationContext().getResources().getString(R.string.database), UserInfo.getInstance().getUserId()).saveRecord(params[0], params[1]);
            return null;
        }
    }

    /**
     * For a notification launch, this also clears that notification, tracks an analytics event and
     * keeps the POST_ID extra, which defaults to -1, for loadPostById.
     */
    private void readIntentExtras(){
        Bundle bundle = getIntent().getExtras();
        post = bundle.getParcelable("POST");
        user = bundle.getParcelable("USER");
        fromNotification = getIntent().getBooleanExtra("IS_FROM_NOTIFICATION", false);

        if(fromNotification){
            int notificationID = getIntent().getIntExtra("NOTIFICATION_ID", 0);
            String type;
            // IDs of 100 and above are tracked as post, lower ones as default; id 150 tracks
            // enter_ChatActivity_from_notification_post.
            if(notificationID >= 100){
                type = "post";
            }
            else{
                type = "default";
            }
            ExerciseRecordDao.getInstance().clearNotification(notificationID);
            AnalyticsUtils.trackEvent("enter_ChatActivity_from_notification_" + type, this);
            notificationPostId = getIntent().getLongExtra("POST_ID", -1);
        }
        showKeyboard = bundle.getBoolean("SHOW_KEYBOARD");
        enableOriginQuestion = bundle.getBoolean("ENABLE_ORIGIN_QUESTION");
    }

    private void findViews(){
        listView = (PullToRefreshListView) findViewById(R.id.chat_list);
        replyView = (ReplyView) findViewById(R.id.replyView_chat);
        sendButton = (ImageButton) findViewById(R.id.sendbtn_chatactivity);
        adoptIcon = (ImageView) findViewById(R.id.get_adopt_icon);
    }

    /**
     * The send button listener is always attached. Everything else needs a post, so on the
     * notification path, where post is still null in onCreate, it is attached when initContent
     * calls this method again.
     */
    private void setupListeners(){
        sendButton.setOnClickListener(new ChatSendClickListener(this));

        if(post != null) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setOnScrollListener(this);

            // Only the answerer or the post author gets the reply bar, with the adopt icon raised
            // 48dp to sit above it. Anyone else gets no reply bar and zero bottom margins on both
            // the list and the icon.
            if ((user != null && user.getUserId() == UserInfo.getInstance().getUserId())
                    || (post != null && post.getUser() != null &&
                    post.getUser().getUserId() == UserInfo.getInstance().getUserId())) {
                updateReplyView(post);
                replyView.setVisibility(View.VISIBLE);
                // The cast assumes a FrameLayout parent; if it fails, the stack trace is printed
                // and the margin stays as it was.
                try {
                    ((FrameLayout.LayoutParams) adoptIcon.getLayoutParams()).bottomMargin = DisplayUtils.dpToPx(48, this);
                } catch (Throwable t) {
                    t.printStackTrace();
                }

            } else {
                try {
                    ((FrameLayout.LayoutParams) listView.getLayoutParams()).bottomMargin = 0;
                    ((FrameLayout.LayoutParams) adoptIcon.getLayoutParams()).bottomMargin = 0;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                replyView.setVisibility(View.GONE);
            }
            listView.setOnRefreshListener(new ChatRefreshListener(this));
            replyView.setOnSendListener(new ChatReplyListener(this));

            updateAdoptIcon();
        }
    }

    private void updateAdoptIcon() {
        if (adopted) {
            adoptIcon.setVisibility(View.VISIBLE);
        } else {
            adoptIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    /**
     * handleMessage dismisses this progress dialog when the reload returns, whatever the outcome.
     */
    private void showLoadingAndLoad(){
        showProgress("加载中...");
        loadPage(MODE_RELOAD);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_LOAD_READY) {
            loading = false;
            dismissProgress();
            // A reply is merged only when its first status decodes to 0. Otherwise, or when
            // nothing was received, the send button is offered if no adapter exists yet.
            if (responseJson != null&&StatusDecoder.getFirstStatus(responseJson) == 0) {
                onPageLoaded(msg.arg1);
                // Chains an append when loadMoreAnswers was called during this load and the end
                // has not been reported. For example, an answer broadcast that arrives during a
                // reload yields an append once the reload finishes, unless the reload's end was 0.
                if(loadMorePending && !noMoreAfter){
                    loadPage(MODE_APPEND);
                }
            } else {
                showSendButton();
            }
        } else if(msg.what == MSG_POST_READY){
            // A post written by the current user is also stored locally, with the DAO closed right
            // afterwards, before initContent starts the normal flow.
            post = (Post)msg.obj;
            dismissProgress();
            updateReadStatus();

            if( post.getUser() != null && post.getUser().getUserId() == UserInfo.getInstance().getUserId()) {
                Context context = LeshangxueApplication.getInstance();
                ExerciseRecordDao dao = ExerciseRecordDao.open(context, context.getResources().getString(R.string.database), UserInfo.getInstance().getUserId());
                QuestionManager.getInstance().savePost(post, dao);
                dao.close();
            }

            initContent();
        } else if (msg.what == MSG_LOAD_ERROR){
            dismissProgress();
            // Shows the send button and dismisses progress, but does not reset loading.
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAccept(Post post, User user, boolean adopted) {
        // Returns the adopted user to the caller as the activity result and updates the adopted
        // icon to match.
        Intent intent = new Intent();
        intent.putExtra("USER", user);
        setResult(RESULT_OK, intent);
        this.adopted = adopted;
        updateAdoptIcon();
    }

    @Override
    protected void onReportClicked(){
        reportPost();
    }

    /**
     * 初始化监听并加载回答
     */
    public void initContent(){
        // The receiver is registered only here, so onDestroy finds replyReceiver null if this
        // method never ran.
        setupListeners();
        showLoadingAndLoad();
        registerAnswerReceiver();
    }

    /**
     * 如果是从notification进入ChatActivity，需要先把post加载下来
     */
    public void loadPostById(){
        showProgress("加载中..");
        // A post that MessageManager already holds is used directly; otherwise ChatPostLoadThread
        // is started.
        Post post = MessageManager.getInstance().getPostById(notificationPostId);
        if(post != null) {
            //用当前用户的头像和认证信息补全post的用户
            if(user.getUserId() != post.getUser().getUserId() && post.getUser().getUserId() == UserInfo.getInstance().getUserId()){
                post.getUser().iconURL = UserInfo.getInstance().iconURL;
                post.getUser().setUserCertify(UserInfo.getInstance().getUserCertify());
            }
            // Delivered through the handler, so the MSG_POST_READY steps in handleMessage run for
            // a cached post as well.
            Message message = new Message();
            message.what = MSG_POST_READY;
            message.obj = post;
            handler.sendMessage(message);
        }else {
            ChatPostLoadThread loadThread = new ChatPostLoadThread(this);
            loadThread.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are considered, and only the reply-picture request is forwarded.
        if (resultCode == RESULT_OK) {
            Logger.debug(TAG, "get processReplayPicture " + requestCode);
            switch (requestCode) {
                case REQUEST_CODE_REPLY_PICTURE:
                    if (replyView != null)
                        replyView.handleActivityResult(requestCode, resultCode, data);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarDark();
        readIntentExtras();
        // Titles the screen with the answerer's name when it is known.
        if (user != null && !TextUtils.isEmpty(user.getUserName()))
            setTitle(user.getUserName() + "的回答");
        else
            setTitle("回答");
        setRightText("举报");
        findViews();

        // A notification launch without a POST parcelable fetches the post first; initContent then
        // runs from handleMessage.
        if (fromNotification && post == null) {
            setupListeners();
            loadPostById();
        } else {
            initContent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(replyReceiver != null)
            unregisterReceiver(replyReceiver);

        DiscussionContentViewHolderSetter.stopAll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause called");
    }

    @Override
    public void onResume() {
        super.onResume();
        updateReadStatus();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True only when at least one row is visible and the first visible row is row 0.
        scrolledToTop = visibleItemCount > 0 && firstVisibleItem == 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling comes to rest at the top and older items may still exist, the
        // pull-from-start refresh is started in code, so reaching the top acts like a pull.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && scrolledToTop) {
            if (!noMoreBefore)
                PullRefreshStarter.setRefreshing(listView, PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }
}
