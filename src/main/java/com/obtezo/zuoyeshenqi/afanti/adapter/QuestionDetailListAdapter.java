/*
 * Drives the list on the question detail screen: a header row, then either an answer or status row
 * for a bare question, or spam tabs, discussion rows and a footer for a post. getCount and
 * getItemViewType pick the rows from the post, the question status (cached in cachedQuestionStatus
 * until notifyDataSetChanged clears it), viewMode, answerUnavailable and the discussions list, and
 * createView sends each position to one builder method per row type. The answer row loads an HTML
 * file from local storage, or fetches and saves it with AnswerFetchTask, into a WebView that talks
 * back through JsInterface for feedback, analytics and page timing. The static accessors at the
 * end let the separate listener classes read and change this adapter's private state.
 */
package com.obtezo.zuoyeshenqi.afanti.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.AnswerFeedbackActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.network.ServerException;
import com.obtezo.zuoyeshenqi.afanti.skin.SkinImageView;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.HorizontalScrollWebView;
import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.IndexSelectListener;
import unnamed.RecommendHandler;
import unnamed.RecommendResponseListener;
import unnamed.RecommendErrorListener;
import unnamed.ConsumeLongClickListener;
import unnamed.RecommendWebViewClient;
import unnamed.NoOpClickListener;
import unnamed.GlobalLayoutRefresher;
import unnamed.FeedbackWebViewClient;
import unnamed.ParentTouchListener;
import unnamed.WhiteboardLaunchListener;
import unnamed.PostManagerListener;
import unnamed.NotifyDataRunnable;
import unnamed.ChatLaunchListener;
import unnamed.AcceptAnswerClickListener;
import unnamed.AcceptAndRefreshClickListener;
import unnamed.EditPostClickListener;
import unnamed.ResetListClickListener;
import unnamed.ExpandHeaderClickListener;
import unnamed.NetworkRetryClickListener;
import unnamed.NetworkSettingsClickListener;
import unnamed.UploadFailureClickListener;
import unnamed.PhotoGuideClickListener;
import unnamed.FeedbackSubmitTask;
import unnamed.DiscussionItemViewHolder;
import unnamed.QuestionInfoViewHolder;
import unnamed.DiscussionContentViewHolderSetter;
import unnamed.DiscussionItemViewHolderSetter;
import unnamed.QuestionInfoViewHolderSetter;
import unnamed.AnalyticsUtils;
import unnamed.CourseFlag;
import unnamed.Discussion;
import unnamed.QuestionManager;
import unnamed.FileUtils;
import unnamed.QuestionCache;
import unnamed.EventBusHelper;
import unnamed.AcceptAnswerTask;
import unnamed.ConnectionManager;
import unnamed.LoginChecker;
import unnamed.StatusDecoder;
import unnamed.ImageSearchSubmitter;
import unnamed.FeedbackModel;
import unnamed.NetworkManager2;
import unnamed.PostFilter;
import unnamed.SkinBaseAdapter;
import unnamed.BitmapUtil;
import unnamed.ExerciseRecordDao;
import unnamed.AvatarLoader;
import unnamed.BrowserBridge;
import unnamed.Logger;
import unnamed.FileUtils2;
import unnamed.SubmitPostHelper;
import unnamed.TagImageHelper;
import unnamed.ReportPlayerDialog;
import unnamed.ProfileClickListener;
import unnamed.CheckableAdapter;
import unnamed.FeedbackSubmitter;

/**
 * Implementing IndexSelectListener lets a discussion picker store its choice in selectedIndex,
 * which openReplyInput later uses to address the reply; CheckableAdapter.Callback ties it to that
 * adapter's callbacks.
 */
public class QuestionDetailListAdapter extends SkinBaseAdapter implements IndexSelectListener, CheckableAdapter.Callback {

    public static final int TYPE_QUESTION_HEADER = 0;
    /**
     * Passed by dislike to startActivityForResult and matched again in onActivityResult, so the
     * feedback result can be handed back to the answer page.
     */
    public static final int REQUEST_CODE_FEEDBACK = 1;
    /**
     * onActivityResult expects the result for this code to carry the edited post under the "POST"
     * extra and swaps it in before redrawing.
     */
    public static final int REQUEST_CODE_EDIT_POST = 51;
    private static final String LOG_TAG = "QuestionDetailListAdapter";
    private static final int UNUSED_CODE = 1373;
    /**
     * Names under which the interfaces are exposed to the answer page; removeJsInterfaces removes
     * these same names, so a rename must be made in both places.
     */
    private static final String JS_SEARCH_STAT_NAME = "searchStat";
    private static final String JS_OBTEZO_NAME = "obtezo";
    private QuestionDetailActivity activity;
    private Question question;
    private Post post;
    private ArrayList<Discussion> discussions;
    private LinearLayout bottomBar;
    private ReplyView replyView;
    private PullToRefreshListView listView;
    /**
     * Set when the question status is 0, so no answer is shown.
     */
    private boolean answerUnavailable = false;
    /**
     * -1 means no cached value; isSolvedStatus fills it from the question and notifyDataSetChanged
     * clears it, so within one layout pass every row sees the same status.
     */
    private int cachedQuestionStatus = -1;
    /**
     * Only read from outside through isReplyEnabled, so listeners can check it before opening the
     * reply input.
     */
    private boolean replyEnabled = true;
    /**
     * -1 means no discussion is chosen; in that case openReplyInput shows a plain hint and
     * prepares no reply target.
     */
    private int selectedIndex;
    /**
     * Applied to the status icon of the fail row each time resetFailView runs.
     */
    private int photoVisibility = View.VISIBLE;
    /**
     * Used by scheduleRefresh to post a delayed redraw instead of redrawing inside the current
     * bind.
     */
    private Handler handler = new RecommendHandler(this);
    /**
     * Holds the frame animation set as the icon background while an upload runs, so it can be
     * started once an upload task is found.
     */
    private AnimationDrawable loadingAnimation = null;
    /**
     * Progress from 0 to 1, shown while the question status is -3.
     */
    private float loadProgress = 0.0F;
    /**
     * 0, normal; 1, network recovered; -1, network error.
     */
    private int networkState = 0;
    /**
     * Start of the current timing window in milliseconds; updateAccumulatedTime closes the window
     * into accumulatedTime and opens a new one.
     */
    private long lastResumeTime = 0;
    /**
     * Milliseconds spent on the current answer page so far; reset to 0 whenever the page reports a
     * new question or a slide.
     */
    private long accumulatedTime = 0;
    /**
     * 17 turns on the page timing hooks in JsInterface and stops giveFeedbackColor from posting
     * its result; 18 keeps the bottom bar hidden.
     */
    private int sourceType;
    /**
     * 0 shows the answer rows for a question, 1 shows the discussion rows of a post; the post
     * constructor and switchToReplyMode set 1, the question constructor sets 0.
     */
    private int viewMode;
    /**
     * Only the question constructor sets this, so it stays null for a list built from a post.
     */
    private ActivityCallback callback;
    /**
     * Created the first time the submit row is inflated; until then onActivityResult has nothing
     * to forward results to.
     */
    private SubmitPostHelper submitHelper;
    /**
     * Created each time an answer WebView is first inflated and shared with the recommend WebView,
     * so it always points at the most recently built answer page.
     */
    private JsInterface jsInterface;
    /**
     * Prefix of the analytics event for the current page; slideTrigger appends the elapsed
     * milliseconds to it and then builds the next one.
     */
    private String pageStatKey;

    /**
     * Builds a reply list for a post: question stays null and is looked up later by isSolvedStatus
     * or resolveAnswerFilePath, the bottom bar is left as it is, and callback stays null.
     */
    public QuestionDetailListAdapter(Post post, ArrayList<Discussion> discussions, PullToRefreshListView listView, LinearLayout bottomBar,
                                     ReplyView replyView, int sourceType, QuestionDetailActivity activity) {
        super(activity);

        this.post = post;
        this.discussions = discussions;
        this.bottomBar = bottomBar;
        this.replyView = replyView;
        this.listView = listView;
        this.activity = activity;
        viewMode = 1;
        this.sourceType = sourceType;

        resetSelectedIndex();
    }

    /**
     * Builds an answer list for a bare question; post stays null, so the reply rows, edit button
     * and report button never apply.
     */
    public QuestionDetailListAdapter(Question question, ArrayList<Discussion> discussions, PullToRefreshListView listView, LinearLayout bottomBar,
                                     ReplyView replyView, int sourceType, QuestionDetailActivity activity, ActivityCallback callback) {
        super(activity);

        this.question = question;
        this.discussions = discussions;
        this.activity = activity;
        this.bottomBar = bottomBar;
        this.replyView = replyView;
        viewMode = 0;
        this.listView = listView;
        this.sourceType = sourceType;

        // Must run after question, sourceType and viewMode are set, because updateBottomBar reads
        // all three to decide whether the bar is shown.
        updateBottomBar();

        this.callback = callback;

        resetSelectedIndex();
    }

    /**
     * Get view for each discussion made under this solved or unsolved question.
     *
     * @return View of a discussion.
     */
    private View getDiscussionView(int position, View discussionView) {

        // Row 0 is the header and, when solved, row 1 holds the spam tabs, so discussions start at
        // row 2; otherwise at row 1. Example: solved, position 3 gives discussion index 1;
        // unsolved, position 3 gives index 2.
        int listPosition = position - (isSolvedStatus() ? 2 : 1);
        DiscussionItemViewHolder holder = null;

        // A recycled row keeps its holder in the tag, so inflation and findViewById happen only
        // for new rows.
        if (discussionView == null) {
            discussionView = LayoutInflater.from(activity).inflate(R.layout.item_qa, null);

            holder = new DiscussionItemViewHolder(discussionView);
            discussionView.setTag(holder);
        } else {
            holder = (DiscussionItemViewHolder) discussionView.getTag();
        }

        DiscussionItemViewHolderSetter.bind(post, discussions.get(listPosition), holder, listPosition, activity);

        // A new listener is made on every bind so it carries the current listPosition; a recycled
        // row would otherwise act on the discussion it showed before.
        holder.extraButton.setOnClickListener(new ChatLaunchListener(this, listPosition));

        return discussionView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private View getAnswerWebView(View contentView, ViewGroup parent) {
        AnswerWebHolder answerHolder = null;

        // All WebView setup and the first page load happen only here, so a recycled row keeps its
        // settings and the page already loaded in it.
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.item_qa_web, null);

            answerHolder = new AnswerWebHolder();
            answerHolder.answerWebView = (HorizontalScrollWebView) contentView.findViewById(R.id.html_load_view);
            answerHolder.answerWebView.getSettings().setJavaScriptEnabled(true);
            answerHolder.answerWebView.getSettings().setDefaultTextEncodingName("utf-8");
            // Replacing the field here means onActivityResult and getJsInterface always reach the
            // interface of the newest answer page.
            jsInterface = new JsInterface(answerHolder.answerWebView);
            answerHolder.answerWebView.addJavascriptInterface(jsInterface, JS_SEARCH_STAT_NAME);
            answerHolder.answerWebView.addJavascriptInterface(new BrowserBridge(activity, answerHolder.answerWebView), JS_OBTEZO_NAME);
            answerHolder.answerWebView.getSettings().setDomStorageEnabled(true);
            answerHolder.answerWebView.getSettings().setAppCacheEnabled(true);
            // Cached resources are used whenever present, even if stale, and the network is used
            // only when nothing is cached.
            answerHolder.answerWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            answerHolder.answerWebView.getSettings().setAllowFileAccess(true);
            File appCacheDir = LeshangxueApplication.getInstance().getCacheDir();
            // The app cache is pointed at the app's cache directory and capped at 8 * 1024 * 1024
            // = 8,388,608 bytes; if no cache directory is returned, the cache path and size are
            // left unset.
            if (appCacheDir != null) {
                String appCachePath = appCacheDir.getAbsolutePath();
                answerHolder.answerWebView.getSettings().setAppCachePath(appCachePath);
                answerHolder.answerWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
            }
            answerHolder.answerWebView.getSettings().setTextSize(
                    WebSettings.TextSize.NORMAL);
            //disable long click so users won't see menu of WebView, instead, they should see their own menu.
            answerHolder.answerWebView.setOnLongClickListener(new ConsumeLongClickListener(this));

            answerHolder.recommendWebView = (WebView) contentView.findViewById(R.id.html_recommend_load_view);
            answerHolder.recommendWebView.getSettings().setJavaScriptEnabled(true);
            answerHolder.recommendWebView.getSettings().setDefaultTextEncodingName("utf-8");
            // The recommend page gets the same JsInterface object under a third name, so its
            // accept calls open teacher profiles through the same code.
            answerHolder.recommendWebView.addJavascriptInterface(jsInterface, "recommend");
            answerHolder.recommendWebView.getSettings().setDomStorageEnabled(true);
            answerHolder.recommendWebView.setWebViewClient(new RecommendWebViewClient(this));
            answerHolder.recommendWebView.setOnClickListener(new NoOpClickListener(this));

            // Listens to every layout pass of the answer WebView so the screen can react when the
            // answer page resizes.
            answerHolder.answerWebView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutRefresher(this));
            answerHolder.answerWebView.setWebViewClient(new FeedbackWebViewClient(this, answerHolder));
            answerHolder.answerWebView.setParent(parent);
            answerHolder.answerWebView.setScroller(new Scroller(activity));

            // A saved HTML file for this search result is preferred; only when neither internal
            // nor external storage has one is the answer fetched from the server in the
            // background.
            String answerHtmlPath = resolveAnswerFilePath();
            if (TextUtils.isEmpty(answerHtmlPath)) {
                AnswerFetchTask answerFetchTask = new AnswerFetchTask(answerHolder.answerWebView);
                answerFetchTask.execute();
            } else {
                answerHolder.answerWebView.loadUrl("file:///" + answerHtmlPath);
            }

            //Add whiteboard into answer page.
            answerHolder.whiteboardLayout = (LinearLayout) contentView.findViewById(R.id.questionDetail_solved_Layout);
            setupBottomClick(answerHolder.whiteboardLayout);
            // With CourseFlag.enabled false the whiteboard entry is hidden but keeps its space,
            // since INVISIBLE is used rather than GONE.
            if (!CourseFlag.enabled) {
                answerHolder.whiteboardLayout.setVisibility(View.INVISIBLE);
            }

            contentView.setTag(answerHolder);
        } else {
            // The cast fails when the list hands back a row built for another type; the view is
            // then returned unchanged and a redraw is queued after 200 ms so the row is rebuilt
            // with the right layout.
            try {
                answerHolder = (AnswerWebHolder) contentView.getTag();
            } catch (ClassCastException e) {
                Logger.verbose(LOG_TAG, "View type mismatch, expecting ServerAnswerSuccessViewHolder, got a " + contentView);

                scheduleRefresh();
                return contentView;
            }
        }

        if (post == null) {
            answerHolder.whiteboardLayout.setVisibility(View.GONE);
        } else {
            answerHolder.whiteboardLayout.setVisibility(View.GONE);
        }

        if (isSpamState()) {
            answerHolder.whiteboardLayout.setVisibility(View.INVISIBLE);
        }

        // Set on every bind so the touch listener always refers to the list currently passed in as
        // parent.
        answerHolder.answerWebView.setOnTouchListener(new ParentTouchListener(this, parent));

        return contentView;
    }

    /**
     * Wires the report button of a reply row; post is non-null here because getItemViewType gives
     * reply rows only when a post is set.
     */
    private void setupReportClick(View report, long reportedId) {

        ReportPlayerDialog listener = null;

        // A post target of 2 passes report kind 4 to the dialog, every other target passes 2.
        if (post.getPostTarget() == 2) {
            listener = new ReportPlayerDialog(activity, post.getPostId(), reportedId, 4);
        } else {
            listener = new ReportPlayerDialog(activity, post.getPostId(), reportedId, 2);
        }

        report.setOnClickListener(listener);
    }

    /**
     * Hides the fail buttons and shows the question's status icon.
     */
    private void resetFailView(Button textView, TextView retryButtonView, ImageView imageView) {
        textView.setVisibility(View.INVISIBLE);
        retryButtonView.setVisibility(View.INVISIBLE);

        if (question != null) {
            imageView.setImageResource(question.getTagIconResId());
        }

        imageView.setVisibility(photoVisibility);
    }

    /**
     * Limits the height of the photo button and loads the question image into it.
     */
    @SuppressLint("NewApi")
    private void setupPhotoButton(ImageButton imageButton) {
        // The photo may take at most 40% of the screen height; for a 1920-pixel-high screen that
        // is 768 pixels.
        int targetMaxHeight = (int) (ObtezoUtils.getScreenHeight() * 0.4);
        imageButton.setMaxHeight(targetMaxHeight);

        //Display image
        BitmapUtil.displayImage2(imageButton, targetMaxHeight, -1, R.drawable.question_photo_default, question, post, true);
    }

    /**
     * Shows the mark only for an accepted discussion.
     */
    private void updateItemVisibility(ImageView v, int listPosition) {
        if (discussions.get(listPosition).getStatus() == 1) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reloads the question's status from the local database and refreshes the list when it changed.
     */
    private void checkQuestionStatus(AnswerStatusHolder answerHolder) {

        if (question != null) {
            int localQuestionStatus = question.getStatusInfo().questionStatus;
            ExerciseRecordDao dao = ExerciseRecordDao.getInstance(activity, activity.getResources().getString(R.string.database_name), UserInfo.getInstance().userID);
            Question latestQuestion = dao.findQuestion(question.getQuestionText());

            // A stored status of -1 puts that record's status text on the status row even if the
            // local status still matches.
            if (latestQuestion != null && latestQuestion.getStatusInfo().questionStatus == -1) {

                answerHolder.statusView.setVisibility(View.VISIBLE);
                answerHolder.statusView.setText(latestQuestion.getStatusInfo().statusText);
            }

            if (latestQuestion != null && latestQuestion.getStatusInfo().questionStatus != localQuestionStatus) {
                question.updateStatus(latestQuestion.getStatusInfo().questionStatus);

                // A status of -2 with no upload task left in QuestionCache is changed to -1, so
                // the next bind shows the retry button instead of a spinner that nothing would
                // advance.
                if (question.getStatusInfo().questionStatus == -2 && QuestionCache.getUploadTask(question.getQuestionText()) == null) {
                    question.updateStatus(-1);
                }

                // Redrawing also clears cachedQuestionStatus through the override below, so the
                // new status is picked up by getCount and getItemViewType.
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Selects the spam tab that matches the current view mode.
     */
    private void updateSpamTabs(SpamHolder spamHolder) {
        // viewMode 0 marks the answered tab as selected, any other mode marks the bored tab.
        if (viewMode == 0) {
            spamHolder.boredTab.setSelected(false);
            spamHolder.answeredTab.setSelected(true);
        } else {
            spamHolder.boredTab.setSelected(true);
            spamHolder.answeredTab.setSelected(false);
        }
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        View view;
        switch (getItemViewType(position)) {
            case 0:
                view = getQuestionInfoView(convertView);
                break;
            case 1:
                view = getSpamView(convertView);
                break;
            case 2:
                view = getAnswerStatusView(convertView);
                break;
            case 3:
                view = getAnswerFailView(convertView);
                break;
            case 4:
                view = getSubmitView(convertView);
                break;
            case 5:
                view = getAcceptTipView(convertView);
                break;
            case 6:
                view = getReplyUserView(position, convertView);
                break;
            case 7:
                view = getAnswerWebView(convertView, parent);
                break;
            case 8:
                view = getDiscussionView(position, convertView);
                break;
            case 9:
                view = getFooterView(convertView);
                break;
            default:
                view = getAnswerFailView(convertView);
                break;
        }
        return view;
    }

    /**
     * Forces isSolvedStatus to read the question status again on its next call.
     */
    public void resetCachedStatus() {
        cachedQuestionStatus = -1;
    }

    /**
     * Expected in the range 0 to 1; getAnswerStatusView multiplies by 100 for the progress bar, so
     * 0.37 shows as 37.
     */
    public void setLoadProgress(float p) {
        loadProgress = p;
    }

    /**
     * Implement IndexSelectListener interface to get the discussion that users choose.
     */
    @Override
    public void onIndexSelected(int index) {
        selectedIndex = index;
    }

    /**
     * Passes the feedback result to the answer page, and forwards other results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FEEDBACK) {
            if (jsInterface != null) {
                question.setLocalFlag(2);
                if (data != null) {
                    jsInterface.giveFeedbackColor(data.getStringExtra("FEEDBACK_INFO"));
                }
            }
        }

        // Every result, of any request code, also goes to the submit helper once the submit row
        // has created it.
        if (submitHelper != null) {
            submitHelper.handleActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 64) {
                notifyDataSetChanged();
            } else if (requestCode == REQUEST_CODE_EDIT_POST) {
                // The edited post replaces the current one only when the result carries it, and
                // the list is redrawn with the new post.
                Post returnedPost = (Post) data.getParcelableExtra("POST");
                if (returnedPost != null) {
                    post = returnedPost;
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the JavaScript interfaces added to the answer page.
     */
    public void removeJsInterfaces(WebView webView) {
        // removeJavascriptInterface exists from API 11 on, hence the version check; the
        // "recommend" name on the recommend WebView is not part of this call.
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface(JS_SEARCH_STAT_NAME);
            webView.removeJavascriptInterface(JS_OBTEZO_NAME);
        }
    }

    public class JsInterface implements FeedbackSubmitter.FeedbackListener {
        public WebView webView;
        /**
         * Results of getNetworkType; 0 stands for no active network or a type not listed here.
         */
        public static final int NETTYPE_WIFI = 0x01;
        public static final int NETTYPE_CMWAP = 0x02;
        public static final int NETTYPE_CMNET = 0x03;
        /**
         * Keeps aboutAfantiX to one report per interface; a newly inflated answer row gets a new
         * JsInterface and can report again.
         */
        boolean afantiXStatisticsHasBeenSent = false;
        String questionId;
        /**
         * Filled by saveQuestionIds; slideTrigger indexes it with the position the page sends.
         */
        String[] questionIds;

        /**
         * Created on the first like and reused, with this interface as its listener so results
         * come back to onSubmitSuccess.
         */
        FeedbackSubmitter mAnswerFeedbackPresenter;

        JsInterface(WebView view) {
            webView = view;
        }

        public long getImageSearchId() {
            return question.getSearchResultQuestionId();
        }

        /**
         * Calls setHelpState of the page with the feedback result.
         */
        public void giveFeedbackColor(String jsonRespnse) {
            Logger.debug(LOG_TAG, "feedback answer info " + jsonRespnse);
            if (webView != null) {

                Intent intent = new Intent();
                intent.putExtra("SEARCH_ID", question.getSearchResultQuestionId());

                if (TextUtils.isEmpty(jsonRespnse)) {
                    int flag = question.getLocalFlag();
                    if (flag != 0) {
                        intent.putExtra("FEEDBACK_TYPE", flag);
                        webView.loadUrl("javascript:setHelpState(" + flag + ")");
                    }
                } else {
                    intent.putExtra("FEEDBACK_ANSWER_INFO", jsonRespnse);
                    webView.loadUrl("javascript:setHelpState([" + jsonRespnse + "])");
                }

                if (sourceType != 17) {
                    EventBusHelper.postActivityResult(1, intent);
                }
            }
        }

        /**
         * Called by javascript in web client, opens the profile of the recommended teacher.
         *
         * @param json json object from web, contains user_id
         */
        @JavascriptInterface
        public void accept(String json) {
            AnalyticsUtils.trackEvent("ps_recommend_click", activity);

            try {
                JSONObject jsonObject = new JSONObject(json);

                WhiteBoardExtraData wbExtraData = new WhiteBoardExtraData();
                // The profile screen receives board type 3 and the search result id as the room
                // id, along with from_where 9 and EVENT_TRIGGER 1.
                wbExtraData.setRoomId(question.getSearchResultQuestionId());
                wbExtraData.setBoardType(3);

                Intent intent = new Intent();
                intent.setClass(activity, TeacherInfoActivity.class);
                intent.putExtra("wbExtraData", wbExtraData);
                intent.putExtra("user_id", jsonObject.getInt("user_id"));
                intent.putExtra("from_where", 9);

                intent.putExtra("EVENT_TRIGGER", 1);

                activity.startActivity(intent);
            } catch (Exception e) {
                Logger.verbose(LOG_TAG, "js call java error: " + e);
            }
        }

        @JavascriptInterface
        public void dislike() {
            String searchQuestionId = String.valueOf(question.getSearchResultQuestionId());

            Intent intent = new Intent(activity, AnswerFeedbackActivity.class);
            intent.putExtra("image_search_id", searchQuestionId);

            // The feedback screen is started for a result so its outcome reaches the
            // REQUEST_CODE_FEEDBACK branch of onActivityResult.
            activity.startActivityForResult(intent, REQUEST_CODE_FEEDBACK);
        }

        @JavascriptInterface
        public void dislike(String answerId, String templateId) {
            String searchQuestionId = String.valueOf(question.getSearchResultQuestionId());

            Intent intent = new Intent(activity, AnswerFeedbackActivity.class);
            intent.putExtra("image_search_id", searchQuestionId);
            // Only templateId is sent to the feedback screen, stored under the "answer_id" extra.
            intent.putExtra("answer_id", templateId);

            activity.startActivityForResult(intent, REQUEST_CODE_FEEDBACK);
        }

        @JavascriptInterface
        public void errorReport(String questionId, String answerId, String type, String errorInfo) {
            int networkType = getNetworkType();
            activity.runOnUiThread(new FeedbackSubmitTask(this, networkType, errorInfo, questionId, answerId, type));
        }

        /**
         * Tracks folding and unfolding of the answer.
         *
         * @param IsExtend "0" when folded, "1" when unfolded
         */
        @JavascriptInterface
        public void extendTrigger(String IsExtend, String source) {
            if ("0".equals(IsExtend)) {
                AnalyticsUtils.trackEvent("answerhtml_jyfs_close_" + source, activity);
            } else if ("1".equals(IsExtend)) {
                AnalyticsUtils.trackEvent("answerhtml_jyfs_open_" + source, activity);
            }
        }

        /**
         * trigger all track logs when click the extend & fold buttons.
         */
        @JavascriptInterface
        public void extendTriggerNew(String source, String IsExtend, String templateId) {
            if ("0".equals(IsExtend)) {
                AnalyticsUtils.trackEvent("answerhtml_newjyfs_close_" + question.getSearchResultQuestionId() + "_" + source + "_" + templateId, activity);
            } else if ("1".equals(IsExtend)) {
                AnalyticsUtils.trackEvent("answerhtml_newjyfs_open_" + question.getSearchResultQuestionId() + "_" + source + "_" + templateId, activity);
            }
        }

        /**
         * No active network gives 0; Wi-Fi gives 1; mobile gives 3 when the extra info equals
         * "cmnet" ignoring case, 2 for any other non-empty extra info, and 0 when it is empty;
         * other network types give 0.
         */
        public int getNetworkType() {
            int netType = 0;
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return netType;
            }
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                String extraInfo = networkInfo.getExtraInfo();
                if (!TextUtils.isEmpty(extraInfo)) {
                    if (extraInfo.toLowerCase().equals("cmnet")) {
                        netType = NETTYPE_CMNET;
                    } else {
                        netType = NETTYPE_CMWAP;
                    }
                }
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = NETTYPE_WIFI;
            }
            return netType;
        }

        /**
         * Sends the AfantiX statistics once.
         */
        @JavascriptInterface
        public void aboutAfantiX() {
            if (!afantiXStatisticsHasBeenSent) {
                afantiXStatisticsHasBeenSent = true;
                Logger.debug(LOG_TAG, "call about afantix.");
                NetworkManager2.getInstance().reportImageSearch(String.valueOf(QuestionDetailListAdapter.getQuestion(QuestionDetailListAdapter.this).getSearchResultQuestionId()));
            }
        }

        @JavascriptInterface
        public void like() {
            if (mAnswerFeedbackPresenter == null) {
                mAnswerFeedbackPresenter = new FeedbackSubmitter(activity, this, null);
            }
            FeedbackModel feedback = new FeedbackModel(question.getSearchResultQuestionId(), 1, "", "");
            mAnswerFeedbackPresenter.sendRecord(feedback);
        }

        @JavascriptInterface
        public void like(String answerId, String templateId) {
            if (mAnswerFeedbackPresenter == null) {
                mAnswerFeedbackPresenter = new FeedbackSubmitter(activity, this, null);
            }
            // Same as like() but the record also carries templateId; answerId is not passed on.
            FeedbackModel feedback = new FeedbackModel(question.getSearchResultQuestionId(), templateId, 1, "", "");
            mAnswerFeedbackPresenter.sendRecord(feedback);
        }

        @JavascriptInterface
        public void saveSingleQuestionId(String questionId) {
            if (sourceType != 17 || activity.isSkipCache()) {
                return;
            }

            this.questionId = questionId;
            activity.setRefreshPending(true);
            resetLastResumeTime();
            accumulatedTime = 0;
            pageStatKey = "answerhtml_singlepage_" + question.getSearchResultQuestionId() + "__" + questionId + "_";
        }

        @JavascriptInterface
        public void saveQuestionIds(String questionIdsText) {
            if (sourceType != 17 || activity.isSkipCache()) {
                return;
            }

            // Splitting never yields an empty array, since an empty text splits to one empty item;
            // "a,b,c" gives three ids and the first key "answerhtml_page_42_0_a_" for search id
            // 42.
            questionIds = questionIdsText.split(",");

            activity.setRefreshPending(true);
            resetLastResumeTime();
            accumulatedTime = 0;
            pageStatKey = "answerhtml_page_" + question.getSearchResultQuestionId() + "_" + "0" + "_" + questionIds[0] + "_";
        }

        @JavascriptInterface
        public void slideTrigger(String posText) {
            if (sourceType != 17 || activity.isSkipCache()) {
                return;
            }

            // getAccumulatedTime closes the current interval before reading, so the event includes
            // time up to this call.
            AnalyticsUtils.trackEvent(pageStatKey + getAccumulatedTime(), activity);

            //reset lastResumeTime, accumulatedTime;
            accumulatedTime = 0;
            resetLastResumeTime();

            // build pageStatKey including pos, and questionId;
            pageStatKey = "answerhtml_page_" + question.getSearchResultQuestionId() + "_" + posText + "_" + questionIds[Integer.parseInt(posText)] + "_";

        }

        @Override
        public void onSubmitSuccess(String response) {
            if (TextUtils.isEmpty(response)) {
                question.setLocalFlag(1);
            }
            giveFeedbackColor(response);
        }

        @Override
        public void onSubmitFailed(String message) {
        }
    }

    /**
     * Builds the header row; binding and click actions are delegated to
     * QuestionInfoViewHolderSetter, then the photo and edit button are set up here.
     */
    private View getQuestionInfoView(View convertView) {
        QuestionInfoViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_qa_header, null);
            convertView.setDrawingCacheEnabled(true);

            holder = new QuestionInfoViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (QuestionInfoViewHolder) convertView.getTag();
        }

        QuestionInfoViewHolderSetter.bind(holder, question, post, activity, this);
        QuestionInfoViewHolderSetter.bindActions(holder, question, post, activity);

        setupPhotoButton(holder.image);
        setupEditButton(holder.editButton);

        // A bare question has no post to reply to, so the reply bar is hidden.
        if (post == null) {
            holder.replyTextbar.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Requests the recommended teachers for this question.
     */
    private void loadRecommendedAnswers(final WebView temp) {
        NetworkManager2.getInstance().requestRecommendTeachers(String.valueOf(question.getSearchResultQuestionId()), new RecommendResponseListener(this, temp), new RecommendErrorListener(this));
    }

    /**
     * Builds a reply row for posts that are not normal; the same row offset as getDiscussionView
     * maps position to discussion index.
     */
    private View getReplyUserView(int position, View convertView) {
        int listPosition = position - (isSolvedStatus() ? 2 : 1);
        DiscussionItemViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_qa_reply, null);
            holder = new DiscussionItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DiscussionItemViewHolder) convertView.getTag();
        }

        User user = discussions.get(listPosition).getUser();
        holder.userName.setText(user.getUserName());
        User replyToUser = discussions.get(listPosition).getReplyUser();
        // The reply-to label and name appear only when the reply user exists and has a non-empty
        // name.
        if (replyToUser != null && replyToUser.getUserName() != null && !replyToUser.getUserName().equals("")) {
            holder.replyToLabel.setVisibility(View.VISIBLE);
            holder.replyToName.setVisibility(View.VISIBLE);
            holder.replyToName.setText(replyToUser.getUserName());
        } else {
            holder.replyToLabel.setVisibility(View.GONE);
            holder.replyToName.setVisibility(View.GONE);
        }
        holder.audioHolder.titleView.setText(discussions.get(listPosition).getQuestion());
        DiscussionContentViewHolderSetter.bind(discussions.get(listPosition), holder.audioHolder, listPosition, activity);
        // Both listeners are rebuilt with the current index on each bind, for the same recycling
        // reason as in getDiscussionView.
        holder.acceptButton.setOnClickListener(new AcceptAnswerClickListener(this, listPosition));
        holder.extraButton.setOnClickListener(new AcceptAndRefreshClickListener(this, listPosition));

        User author = discussions.get(listPosition).getUser();
        // Without a user tag all three tag icons are removed; with one, TagImageHelper decides
        // what each shows.
        if (author.getUserTag() == null) {
            holder.tagIcon1.setVisibility(View.GONE);
            holder.tagIcon2.setVisibility(View.GONE);
            holder.tagIcon3.setVisibility(View.GONE);
        } else {
            holder.tagIcon1.setVisibility(View.VISIBLE);
            holder.tagIcon2.setVisibility(View.VISIBLE);
            holder.tagIcon3.setVisibility(View.VISIBLE);
            TagImageHelper.showThreeTags(author.getUserTag(), holder.tagIcon1, holder.tagIcon2, holder.tagIcon3, listPosition);
        }

        updateItemVisibility(holder.bestAnswerIcon, listPosition);

        ProfileClickListener userClickListener = new ProfileClickListener(user, activity);
        ProfileClickListener replyToClickListener = new ProfileClickListener(replyToUser, activity);
        holder.userName.setOnClickListener(userClickListener);
        holder.avatar.setOnClickListener(userClickListener);
        holder.replyToName.setOnClickListener(replyToClickListener);

        // The report listener is always attached, but the button is hidden when the comment's
        // author is the logged-in user.
        setupReportClick(holder.moreButton, discussions.get(listPosition).getCommentId());
        // users cannot report themselves
        if (discussions.get(listPosition).getUser().getUserId() == UserInfo.getInstance().getUserId()) {
            holder.moreButton.setVisibility(View.GONE);
        } else {
            holder.moreButton.setVisibility(View.VISIBLE);
        }

        AvatarLoader.load(holder.avatar, user.getIconUrl(), user.getCertify());
        return convertView;
    }

    /**
     * Shows the edit button only for a normal, unrewarded and unsolved post while a network is available.
     */
    private void setupEditButton(View view) {
        if (post != null && post.getQuestionInformation() != null) {
            if (PostFilter.isNormalPost(post) && !post.getQuestionInformation().contains(new String(new byte[]{30, 30}))
                    && !post.getQuestionInformation().contains(new String(new byte[]{31, 31})) && post.getRewards() <= 0
                    && (post.getStatus() == null || post.getStatus().getSolveStatus() != 1)) {
                if (LoginChecker.getNetworkType(LeshangxueApplication.getInstance()) != 0) {
                    view.setVisibility(View.VISIBLE);
                    if (post.getPostTarget() == 3) {
                        view.setVisibility(View.GONE);
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
                // The click listener is attached even while the button is hidden, so it works once
                // the button shows on a later bind.
                view.setOnClickListener(new EditPostClickListener(this));
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the upload or network status of the question.
     */
    private View getAnswerStatusView(View convertView) {
        AnswerStatusHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_qa_top_status, null);
            holder = new AnswerStatusHolder();
            holder.uploadProgress = (ProgressBar) convertView.findViewById(R.id.answer_upload_progress);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            holder.iconView = (SkinImageView) convertView.findViewById(R.id.iv_icon);
            holder.loadingProgress = (ProgressBar) convertView.findViewById(R.id.pb_gradient_loading);
            holder.actionButton = (Button) convertView.findViewById(R.id.btn_action);
            convertView.setTag(holder);
        } else {
            holder = (AnswerStatusHolder) convertView.getTag();
        }

        int status = question.getStatusInfo().questionStatus;
        holder.loadingProgress.setVisibility(View.GONE);
        holder.actionButton.setVisibility(View.GONE);
        // Status values of 0 and above are always shown as they are; for negative ones a non-zero
        // networkState takes over. Example: status -1 with networkState -1 shows the network error
        // and settings button instead of the retry icon.
        if (networkState == 0 || status >= 0) {
            if (status == -3) {

                holder.iconView.setVisibility(View.INVISIBLE);
                holder.uploadProgress.setVisibility(View.GONE);
                holder.loadingProgress.setVisibility(View.VISIBLE);

                holder.statusView.setText(question.getStatusDisplayText());
                // The loading bar is on a 0 to 100 scale, so loadProgress 0.5 shows as 50.
                holder.loadingProgress.setProgress((int) (loadProgress * 100));
            } else if (status == -2) {  //-2 上传中...
                holder.iconView.setBackgroundResource(R.drawable.search_list_spinner2);
                holder.iconView.setVisibility(View.VISIBLE);

                holder.statusView.setText(question.getStatusDisplayText());
                loadingAnimation = (AnimationDrawable) holder.iconView.getBackground();

                holder.uploadProgress.setVisibility(View.VISIBLE);

                // The upload task is looked up by question text and given this row's progress bar
                // so it can keep updating it.
                ImageSearchSubmitter task = QuestionCache.getUploadTask(this.question.getQuestionText());

                if (task != null) {
                    if (loadingAnimation != null) {
                        loadingAnimation.start();
                    }
                    holder.uploadProgress.setProgress(task.getProgress());
                    task.setProgressBar(holder.uploadProgress);
                } else {
                    Logger.info(LOG_TAG, "Status is -2 but task is null");
                    // Without a task the stored record decides the status, which may turn -2 into
                    // -1 and redraw the list.
                    checkQuestionStatus(holder);
                }
            } else if (status == -1) {  //-1 上传失败，点击重新上传
                holder.statusView.setText(" ");
                holder.iconView.setBackgroundResource(R.drawable.retry_send_image); //show retry upload background;

                holder.iconView.setVisibility(View.VISIBLE);

                holder.uploadProgress.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setOnClickListener(new UploadFailureClickListener(this));
            } else if (status == 0) {
                // Set while binding, and nothing in this class sets it back to false; from then on
                // getCount and getItemViewType treat the question as having no answer.
                answerUnavailable = true;
                holder.iconView.setVisibility(View.INVISIBLE);
                holder.uploadProgress.setVisibility(View.GONE);
                holder.statusView.setText(question.getStatusDisplayText());
            } else if (status == 2) {   //2 offtopic
                holder.iconView.setBackgroundResource(R.drawable.attention_off_topic);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.uploadProgress.setVisibility(View.GONE);

                // The display text is followed by a blue underlined link text, and tapping the
                // status opens the photo guide through PhotoGuideClickListener.
                holder.statusView.setText(Html.fromHtml(question.getStatusDisplayText() + "<font color='#0099dd'><u> " + "查看拍搜技巧提示 > " + "</u></font>"));
                holder.statusView.setOnClickListener(new PhotoGuideClickListener(this));
            }
        } else {
            if (networkState == 1) {  //1 网络恢复，点击重新上传
                holder.iconView.setBackgroundResource(R.drawable.network_status_icon_1);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.uploadProgress.setVisibility(View.GONE);

                holder.statusView.setText("网络恢复");
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText("重新上传");
                holder.actionButton.setOnClickListener(new NetworkRetryClickListener(this));
            } else if (networkState == -1) {    //-1    网络异常
                holder.iconView.setBackgroundResource(R.drawable.network_status_icon_0);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.uploadProgress.setVisibility(View.GONE);

                holder.statusView.setText("网络异常");
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText("去设置");

                holder.actionButton.setOnClickListener(new NetworkSettingsClickListener(this));
            }
        }
        return convertView;
    }

    /**
     * Tip shown while the post has no discussions.
     */
    private View getAcceptTipView(View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_qa_accept_tip, null);

            AcceptTipHolder holder = new AcceptTipHolder();
            holder.rewardsView = (TextView) convertView.findViewById(R.id.qa_accept_tv_giveRewards);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_qa_accept_status);
            holder.rewardsBgView = (ImageView) convertView.findViewById(R.id.qa_accept_iv_rewardsBg);
            holder.whiteboardLayout = (LinearLayout) convertView.findViewById(R.id.questionDetail_unSolved_Layout);

            if (!CourseFlag.enabled) {
                holder.whiteboardLayout.setVisibility(View.INVISIBLE);
            }

            setupBottomClick(holder.whiteboardLayout);
            convertView.setTag(holder);
        }
        AcceptTipHolder answerHolder = (AcceptTipHolder) convertView.getTag();
        if (post != null && !post.isSpam()) {
            SpannableString spannableString = new SpannableString("采纳满意答案，奖励1学币");
            // The span covers indices 7 to 11, the last five characters of the twelve-character
            // text.
            spannableString.setSpan(new ForegroundColorSpan(Color.YELLOW), 7, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            answerHolder.rewardsView.setText(spannableString);
            answerHolder.rewardsView.setVisibility(View.INVISIBLE);
            // Post target 3 replaces the status text; other targets keep the text from the layout.
            if (post.getPostTarget() == 3) {
                answerHolder.statusView.setText("正在等待老师批改");
            }
        } else {
            answerHolder.rewardsView.setVisibility(View.INVISIBLE);
        }
        // A spam post or a question with the special tag hides the whiteboard and shows a
        // different prompt; otherwise CourseFlag.enabled decides whether the whiteboard is
        // visible.
        if (isSpamState()) {
            answerHolder.whiteboardLayout.setVisibility(View.INVISIBLE);
            answerHolder.statusView.setText("同学帮题主顶一下吧");
        } else {
            if (!CourseFlag.enabled) {
                answerHolder.whiteboardLayout.setVisibility(View.INVISIBLE);
            } else {
                answerHolder.whiteboardLayout.setVisibility(View.VISIBLE);
            }
            answerHolder.statusView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Builds the row shown when no answer is available; a recycled row of another type is handled
     * as in getAnswerWebView.
     */
    private View getAnswerFailView(View convertView) {
        ServerFailHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_qa_web_failed, null);
            holder = new ServerFailHolder();

            holder.explainButton = (Button) convertView.findViewById(R.id.qa_fail_btn_explain);
            holder.explainView = (TextView) convertView.findViewById(R.id.tv_qa_fail_explain);
            holder.iconView = (ImageView) convertView.findViewById(R.id.qa_fail_iv_icon);

            holder.whiteboardLayout = (LinearLayout) convertView.findViewById(R.id.questionDetail_failed_Layout);
            setupBottomClick(holder.whiteboardLayout);

            convertView.setTag(holder);
        } else {
            try {
                holder = (ServerFailHolder) convertView.getTag();
            } catch (ClassCastException e) {
                Logger.verbose(LOG_TAG, "View type mismatch, expecting ServerAnswerFailViewHolder, got a " + convertView);

                scheduleRefresh();
                return convertView;
            }
        }
        if (!CourseFlag.enabled) {
            holder.whiteboardLayout.setVisibility(View.INVISIBLE);
        }

        resetFailView(holder.explainButton, holder.explainView, holder.iconView);

        if (isSpamState()) {
            holder.whiteboardLayout.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Builds the reply input row; the submit helper is created once with post target 1 and a
     * hidden preview, and its post events go to PostManagerListener.
     */
    private View getSubmitView(View convertView) {
        SubmitHolder submitHolder;
        if (convertView == null) {
            submitHolder = new SubmitHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_qa_bottom_reply, null);
            submitHolder.replyBodyLayout = (LinearLayout) convertView.findViewById(R.id.layout_portrait_bottom_reply_body);
            submitHolder.backgroundView = (ImageView) convertView.findViewById(R.id.iv_bottom_reply_bg);

            submitHelper = new SubmitPostHelper(question, submitHolder.replyBodyLayout, activity);
            submitHelper.setPostTarget(1);
            submitHelper.setPreviewVisibility(View.GONE);

            submitHolder.backgroundView.setVisibility(View.VISIBLE);
            submitHelper.setPostListener(new PostManagerListener(this));

            convertView.setTag(submitHolder);
        } else {
            submitHolder = (SubmitHolder) convertView.getTag();
        }

        return convertView;
    }

    /**
     * Builds the row of two tabs; in spam state the second tab's text is replaced, then the
     * selection follows viewMode.
     */
    private View getSpamView(View convertView) {
        SpamHolder spamHolder;
        if (convertView == null) {
            spamHolder = new SpamHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_qa_deliver_spam, null);
            spamHolder.answeredTab = (TextView) convertView.findViewById(R.id.tv_spam_answered);
            spamHolder.boredTab = (TextView) convertView.findViewById(R.id.tv_spam_bored);
            convertView.setTag(spamHolder);
        } else {
            spamHolder = (SpamHolder) convertView.getTag();
        }

        if (post != null) {
            if (post.isSpam()) {
                spamHolder.boredTab.setText("开小差");
            }
        } else if (question != null) {
            if (question.isSpecialTag()) {
                spamHolder.boredTab.setText("开小差");
            }
        }

        updateSpamTabs(spamHolder);

        // The answered tab goes back to the answer view through ResetListClickListener; the other
        // tab goes to ExpandHeaderClickListener.
        spamHolder.answeredTab.setOnClickListener(new ResetListClickListener(this));
        spamHolder.boredTab.setOnClickListener(new ExpandHeaderClickListener(this));

        return convertView;
    }

    private void resetSelectedIndex() {
        selectedIndex = -1;
    }

    /**
     * Switches the list to reply mode.
     */
    private void switchToReplyMode() {
        viewMode = 1;
        if (post != null) {
            if (!PostFilter.isNormalPost(post)) {
                replyView.setVisibility(View.VISIBLE);
            }
            if (null != listView) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        }
        bottomBar.setVisibility(View.GONE);
        notifyDataSetChanged();
    }

    /**
     * Whether the question of a question-only list is in a status shown by the status view.
     */
    private boolean isStatusPending() {
        if (post == null && question != null) {
            int status = question.getStatus().questionStatus;
            return status == -3 || status == -2 || status == -1 || status == 0 || status == 2;
        }
        return false;
    }

    /**
     * Whether the question is solved; the status is cached until notifyDataSetChanged.
     *
     * @return solved
     */
    private boolean isSolvedStatus() {
        boolean solved = false;

        if (cachedQuestionStatus > -1) { //use cached question status;
            solved = cachedQuestionStatus == 1 ? true : false;
        } else {
            if (question == null && post != null) { //question is not set in constructor, so we have to get it now;
                question = QuestionManager.getInstance().getQuestionForPost(post, activity);
            }
            if (question != null) {
                cachedQuestionStatus = question.getStatus().questionStatus;
                solved = cachedQuestionStatus == 1 ? true : false;
            } else {
                cachedQuestionStatus = 2;
            }
        }

        return solved;
    }

    /**
     * @return The search result id of the post or the question, or 0.
     */
    private long getSearchResultId() {
        long searchResultId = 0;
        if (post != null) {
            searchResultId = post.getSearchResultQuestionId();
        } else if (question != null) {
            searchResultId = question.getSearchResultQuestionId();
        }

        return searchResultId;
    }

    /**
     * Checks internal storage, then external storage, for a file named after the search result id,
     * such as "42.html"; returns null when neither exists, which makes getAnswerWebView start
     * AnswerFetchTask.
     */
    private String resolveAnswerFilePath() {
        long searchResultId = getSearchResultId();
        // Side effect: a list built from a post gets its question filled in here.
        if (question == null) {
            question = QuestionManager.getInstance().getQuestionForPost(post, activity);
        }

        String internalStorageFilePath = FileUtils2.getAppFilePath(searchResultId + ".html");
        String externalStorageFilePath = FileUtils2.getExternalFilePath(searchResultId + ".html");
        String resultPath = null;

        if (internalStorageFilePath != null && new File(internalStorageFilePath).exists()) {
            resultPath = internalStorageFilePath;
        } else if (externalStorageFilePath != null && new File(externalStorageFilePath).exists()) {
            resultPath = externalStorageFilePath;
        }

        Logger.debug(LOG_TAG, "answer file path " + resultPath);

        return resultPath;
    }

    /**
     * Shown only for a bare question in answer mode whose status is above 0; source 18 hides it
     * regardless.
     */
    private void updateBottomBar() {
        if (sourceType == 18) {
            bottomBar.setVisibility(View.INVISIBLE);
        } else if (post == null && viewMode == 0 && question != null && question.getStatus().questionStatus > 0) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With no selected discussion only the hint changes and no reply target is prepared; a normal
     * post replies to the author's user id, any other post to the comment id.
     */
    private void openReplyInput() {
        replyView.requestFocus();
        Discussion discussion = selectedIndex == -1 ? null : discussions.get(selectedIndex);
        replyView.setEditTextHint(selectedIndex == -1 ? "回复" : "回复" + discussion.getUser().getUserName());
        if (discussion != null && PostFilter.isNormalPost(post)) {
            replyView.prepareReply(post.getPostId(), discussion.getUser().getUserId(), discussion.getUser().isAudioSupported());
        } else if (discussion != null) {
            replyView.prepareReply(post.getPostId(), discussion.getCommentId(), discussion.getUser().isAudioSupported());
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 0);
    }

    /**
     * Sets whether replying is enabled.
     */
    public void setReplyEnabled(boolean enabled) {
        replyEnabled = enabled;
    }

    public int getViewMode() {
        return viewMode;
    }

    @Override
    public boolean isSelectable(int position) {
        return false;
    }

    /**
     * Adds the time since lastResumeTime and opens a new window. Example: lastResumeTime 10,000,
     * now 13,500, accumulated 2,000 gives 5,500 and lastResumeTime 13,500.
     */
    public void updateAccumulatedTime() {
        accumulatedTime = Calendar.getInstance().getTimeInMillis() - lastResumeTime + accumulatedTime;
        lastResumeTime = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * @param networkState 0, normal; 1, network recovered; -1, network error.
     */
    public void setNetworkState(int networkState) {
        this.networkState = networkState;
    }

    public long getAccumulatedTime() {
        updateAccumulatedTime();
        return this.accumulatedTime;
    }

    public void resetLastResumeTime() {
        lastResumeTime = Calendar.getInstance().getTimeInMillis();
    }

    public String getPageStatKey() {
        return pageStatKey;
    }

    @Override
    public int getCount() {
        int count;

        if (post != null && viewMode == 1) {

            if (discussions == null || discussions.size() == 0) {
                count = 2 + (isSolvedStatus()? 1:0);

            } else {
                count = discussions.size() + 1 + (isSolvedStatus()? 1:0);
            }

            if (discussions != null && discussions.size() > 0) {
                count++;
            }

        } else if (isSolvedStatus() && post != null && !answerUnavailable) {
            count = 3;
        } else {
            count = 2;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;

        if (position == 0) {
            type = ViewTypes.TYPE_QUESTION_INFO;
        } else if (position == 1) {

            if (isSolvedStatus() && post != null && !answerUnavailable) {
                type = ViewTypes.TYPE_SPAM;
            } else {
                if (viewMode == 0) {
                    if (isStatusPending() || answerUnavailable) {
                        type = ViewTypes.TYPE_ANSWER_STATUS;
                    } else {
                        if (isSolvedStatus()) {
                            type = ViewTypes.TYPE_ANSWER_WEB;
                        } else {
                            type = ViewTypes.TYPE_ANSWER_FAIL;
                        }
                    }
                } else { //replies
                    if (post == null) {
                        type = ViewTypes.TYPE_ANSWER_FAIL;
                    } else {
                        if (discussions == null || discussions.size() == 0) {
                            type = ViewTypes.TYPE_ACCEPT_TIP;
                        } else {
                            if (PostFilter.isNormalPost(post)) {
                                type = ViewTypes.TYPE_DISCUSSION;
                            } else {
                                type = ViewTypes.TYPE_REPLY_USER; //show reply user info;
                            }
                        }
                    }
                }
            }
        } else {
            if (viewMode == 0) {//showing answer
                type = ViewTypes.TYPE_ANSWER_WEB;
            } else {//replying mode
                if (post == null) {
                    type = ViewTypes.TYPE_ANSWER_FAIL;
                } else {
                    if (discussions == null || discussions.size() == 0) {
                        type = ViewTypes.TYPE_ACCEPT_TIP;
                    } else {
                        // The last row is the footer whenever discussions exist, matching the
                        // extra row added in getCount.
                        if (position == getCount() - 1) {
                            type = ViewTypes.TYPE_FOOTER;
                            return type;
                        }

                        if (PostFilter.isNormalPost(post)) {
                            type = ViewTypes.TYPE_DISCUSSION;
                        } else {
                            type = ViewTypes.TYPE_REPLY_USER;
                        }
                    }
                }
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must be larger than every value in ViewTypes, since the list indexes recycled views by
        // type.
        return ViewTypes.count();
    }

    @Override
    public void notifyDataSetChanged() {
        resetCachedStatus();

        super.notifyDataSetChanged();
    }

    /**
     * Opens the whiteboard when the layout is clicked.
     */
    public void setupBottomClick(LinearLayout layout) {
        WhiteboardLaunchListener whiteboardLaunchListener = new WhiteboardLaunchListener(this);

        layout.setOnClickListener(whiteboardLaunchListener);
    }

    /**
     * Caution: Run on UI thread
     */
    private void markAccepted(int position) {
        // -1 is only logged; otherwise the discussion and the post are marked solved locally
        // before the accept request is sent, so the list shows the change at once.
        if (position == -1) {
            Logger.verbose(LOG_TAG, "accepting index is -1. How can this happen?");
        } else {
            discussions.get(position).setStatus(1);
            if (post != null) {
                post.getPostStatus().markThisQuestionAsSolved();
            }

            startAcceptTask(position);

            this.notifyDataSetChanged();
        }
    }

    /**
     * The server request runs in AcceptAnswerTask with the current post and the chosen discussion.
     */
    private void startAcceptTask(int position) {
        Discussion discussion = discussions.get(position);
        AcceptAnswerTask acceptTask = new AcceptAnswerTask(post, discussion);

        acceptTask.execute();
    }

    /**
     * Refreshes the list after a short delay.
     */
    private void scheduleRefresh() {
        // The 200 ms delay moves the redraw out of the current getView call.
        handler.postDelayed(new NotifyDataRunnable(this), 200);
    }

    /**
     * Builds the footer with its whiteboard entry; spam state hides the entry on each bind.
     */
    private View getFooterView(View convertView) {
        FooterHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_footer_question_detail, null);
            holder = new FooterHolder();
            holder.whiteboardLayout = (LinearLayout) convertView.findViewById(R.id.list_footer_question_detail);

            if (!CourseFlag.enabled) {
                holder.whiteboardLayout.setVisibility(View.INVISIBLE);
            }
            setupBottomClick(holder.whiteboardLayout);

            convertView.setTag(holder);
        } else {
            holder = (FooterHolder) convertView.getTag();
        }

        if (isSpamState()) {
            holder.whiteboardLayout.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * A post's spam flag wins; for a bare question the special tag counts as spam; with neither,
     * the result is false.
     */
    private boolean isSpamState() {
        boolean isSpam = false;

        if (post != null) {
            isSpam = post.isSpam();
        } else if (question != null) {
            isSpam = question.isSpecialTag();
        }

        return isSpam;
    }

    // Accessors used by the listeners.

    public static int getSourceType(QuestionDetailListAdapter obj) {
        return obj.sourceType;
    }

    public static Question getQuestion(QuestionDetailListAdapter obj) {
        return obj.question;
    }

    public static Post getPost(QuestionDetailListAdapter obj) {
        return obj.post;
    }

    /**
     * The setters return the value they store so callers can use the assignment in an expression.
     */
    public static Post setPost(QuestionDetailListAdapter obj, Post val) {
        obj.post = val;
        return val;
    }

    public static int setSelectedIndex(QuestionDetailListAdapter obj, int val) {
        obj.selectedIndex = val;
        return val;
    }

    public static PullToRefreshListView getListView(QuestionDetailListAdapter obj) {
        return obj.listView;
    }

    public static QuestionDetailActivity getActivity(QuestionDetailListAdapter obj) {
        return obj.activity;
    }

    public static int setViewMode(QuestionDetailListAdapter obj, int val) {
        obj.viewMode = val;
        return val;
    }

    public static ArrayList getDiscussions(QuestionDetailListAdapter obj) {
        return obj.discussions;
    }

    public static boolean isReplyEnabled(QuestionDetailListAdapter obj) {
        return obj.replyEnabled;
    }

    public static void updateBottomBarFor(QuestionDetailListAdapter obj) {
        obj.updateBottomBar();
    }

    public static void markAcceptedFor(QuestionDetailListAdapter obj, int index) {
        obj.markAccepted(index);
    }

    public static void startRecommendLoad(QuestionDetailListAdapter obj, WebView temp) {
        obj.loadRecommendedAnswers(temp);
    }

    public static void showReplyMode(QuestionDetailListAdapter obj) {
        obj.switchToReplyMode();
    }

    public static ReplyView getReplyView(QuestionDetailListAdapter obj) {
        return obj.replyView;
    }

    public static ActivityCallback getCallback(QuestionDetailListAdapter obj) {
        return obj.callback;
    }

    public static JsInterface getJsInterface(QuestionDetailListAdapter obj) {
        return obj.jsInterface;
    }

    public static void openReplyInputFor(QuestionDetailListAdapter obj) {
        obj.openReplyInput();
    }

    /**
     * Recommendations and accepting need an account; an anonymous user is asked to log in.
     */
    public static boolean needsLoginCheck(QuestionDetailListAdapter obj) {
        return LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ANONYMOUS_USER_S;
    }

    /**
     * The bottom bar is updated before the redraw so both reflect the same state.
     */
    public static void refreshViews(QuestionDetailListAdapter obj) {
        obj.updateBottomBar();
        obj.notifyDataSetChanged();
    }

    /**
     * The screen is told when the answer page has been laid out again.
     */
    public static QuestionDetailActivity getLayoutTarget(QuestionDetailListAdapter obj) {
        return obj.activity;
    }

    /**
     * Implemented by the screen that builds a question list; listeners reach it through
     * getCallback, which is null for post lists.
     */
    public interface ActivityCallback {
        public void onRefresh();
    }

    /**
     * Holds the two WebViews and the whiteboard entry of an answer row; kept in the row's tag so a
     * recycled row skips setup.
     */
    public static class AnswerWebHolder {
        HorizontalScrollWebView answerWebView;
        public WebView recommendWebView;
        public LinearLayout whiteboardLayout;

        AnswerWebHolder() {
        }
    }

    /**
     * Views of the status row, read again on each bind by getAnswerStatusView and
     * checkQuestionStatus.
     */
    static class AnswerStatusHolder {
        public ProgressBar loadingProgress;
        public ProgressBar uploadProgress;
        public TextView statusView;
        public SkinImageView iconView;
        public Button actionButton;
    }

    /**
     * View holder when question is just posted, the accept tip view.
     */
    static class AcceptTipHolder {
        ImageView rewardsBgView;
        TextView rewardsView;
        TextView statusView;
        public LinearLayout whiteboardLayout;
    }

    /**
     * Views of the fail row; its tag type is checked when the row is recycled.
     */
    class ServerFailHolder {
        public ImageView iconView;
        public Button explainButton;
        public TextView explainView;
        public LinearLayout whiteboardLayout;

        private ServerFailHolder() {
        }
    }

    static class SpamHolder {
        public TextView answeredTab;
        public TextView boredTab;

        private SpamHolder() {
        }
    }

    /**
     * Row type values returned by getItemViewType; each must have a case in createView and stay
     * below count().
     */
    static class ViewTypes {
        private static final int TYPE_QUESTION_INFO = 0;
        private static final int TYPE_SPAM = 1;
        private static final int TYPE_ANSWER_STATUS = 2;
        private static final int TYPE_ANSWER_FAIL = 3;
        private static final int TYPE_SUBMIT = 4;
        private static final int TYPE_ACCEPT_TIP = 5;
        private static final int TYPE_REPLY_USER = 6;
        private static final int TYPE_ANSWER_WEB = 7;
        private static final int TYPE_DISCUSSION =8;
        private static final int TYPE_FOOTER = 9;

        public static int count() {
            return 10;
        }
    }

    static class SubmitHolder {
        LinearLayout replyBodyLayout;
        ImageView backgroundView;
    }

    static class FooterHolder {
        LinearLayout whiteboardLayout;
    }

    /**
     * Fetches the answer HTML off the UI thread, saves it as "<search id>.html" in the storage
     * directory and loads the file into the WebView; the WebView stays invisible until a file path
     * comes back.
     */
    class AnswerFetchTask extends AsyncTask<Void, Void, String> {

        private WebView webView;

        public AnswerFetchTask(WebView webView) {
            this.webView = webView;
            this.webView.setVisibility(View.INVISIBLE);
        }

        protected String fetchAnswer(Void... input) {
            String filePath = null;
            ConnectionManager connectionManager = ConnectionManager.getInstance();
            // The question's search id is preferred, then the post's; with neither, null is passed
            // to getAnswer.
            String questionIdText = QuestionDetailListAdapter.getQuestion(QuestionDetailListAdapter.this) != null ? "" + String.valueOf(QuestionDetailListAdapter.getQuestion(QuestionDetailListAdapter.this).getSearchResultQuestionId()) : (QuestionDetailListAdapter.getPost(QuestionDetailListAdapter.this) != null ? "" + String.valueOf(QuestionDetailListAdapter.getPost(QuestionDetailListAdapter.this).getSearchResultQuestionId()) : null);
            String jsonResponse;

            // A server error is logged and treated like an empty response, so nothing is saved and
            // null is returned.
            try {
                jsonResponse = connectionManager.getAnswer(questionIdText);
            } catch (ServerException e) {
                Logger.verbose(LOG_TAG, "getAnswer, error " + e);
                jsonResponse = null;
            }

            // The response is used only when StatusDecoder.getFirstStatus gives 0; item 1 of the
            // top-level array is a string holding another JSON array, and only its first answer's
            // "answer_html_content" is saved.
            if (jsonResponse != null && StatusDecoder.getFirstStatus(jsonResponse) == 0) {
                try {
                    JSONArray array = new JSONArray(jsonResponse);
                    String answerListText = array.getString(1);
                    JSONArray answerListJSON = new JSONArray(answerListText);
                    if (answerListJSON.length() > 0) {
                        JSONObject solutionJSON = new JSONObject(answerListJSON.getString(0));
                        String html = solutionJSON.getString("answer_html_content");
                        String storagePath = FileUtils2.getStorageDir(QuestionDetailListAdapter.getActivity(QuestionDetailListAdapter.this).getApplicationContext());
                        // Without a storage directory nothing is written and null is returned, so
                        // the WebView stays hidden.
                        if (storagePath != null) {
                            String answerFilePath = storagePath + File.separator + getSearchResultId() + ".html";
                            FileUtils.writeFile(html, answerFilePath);
                            filePath = answerFilePath;
                        }
                    }
                } catch (Exception exception) {
                    Logger.verbose(LOG_TAG, "GetAnswerFromServerThread, ERROR: " + exception.toString());
                }
            }

            return filePath;
        }

        protected void showAnswer(String answerPath) {
            // A null path means the fetch failed; the WebView is then left invisible.
            if (answerPath != null) {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl("file://" + answerPath);
            }
        }

        @Override
        protected String doInBackground(Void... input) {
            // doInBackground runs on a worker thread and onPostExecute on the UI thread, so the
            // network call and file write stay off the UI thread while loadUrl runs on it.
            return fetchAnswer(input); //return file path;
        }

        @Override
        protected void onPostExecute(String answerPath) {
            showAnswer(answerPath);
        }
    }
}
