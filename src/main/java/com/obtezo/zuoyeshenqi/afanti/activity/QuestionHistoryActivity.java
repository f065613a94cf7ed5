/*
 * Shows the current user's stored questions and posts from ExerciseRecordDao in a paged list, with
 * an edit mode for selecting and deleting entries. onCreate binds the views, loads the first page
 * into loadedItems and copies it into items, then builds an adapter that shares items and
 * checkedStates; every insert, removal and reload below changes both lists together so that index
 * i in one matches index i in the other. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, inserts or replaces entries when answer broadcasts arrive.
 * onLoadStart and onBackPressed switch edit mode, and DeleteTask collects the selection on the UI
 * thread, deletes through the dao in the background, then reloads the list and leaves edit mode.
 * The public static accessors give code outside the class access to the private fields.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

import unnamed.ActivityResultEvent;
import unnamed.AnalyticsUtils;
import unnamed.BroadcastSender;
import unnamed.CommonDialog;
import unnamed.ExerciseRecordDao;
import unnamed.Logger;
import unnamed.QuestionHistoryActionClickListener;
import unnamed.QuestionHistoryAdapter;
import unnamed.QuestionHistoryBackClickListener;
import unnamed.QuestionHistoryCameraClickListener;
import unnamed.QuestionHistoryDeleteClickListener;
import unnamed.QuestionHistoryDeleteConfirmListener;
import unnamed.QuestionHistoryDismissListener;
import unnamed.QuestionHistoryNavBackClickListener;
import unnamed.QuestionHistoryReloadClickListener;
import unnamed.QuestionHistoryRetryClickListener;
import unnamed.QuestionHistoryScrollListener;
import unnamed.QuestionHistorySelectAllListener;
import unnamed.QuestionHistoryStudyClockClickListener;
import unnamed.QuestionHistoryTouchListener;
import unnamed.StudyClockManager;
import unnamed.ToastUtil2;

public class QuestionHistoryActivity extends BackActionBarActivity {
    /**
     * Page size handed to ExerciseRecordDao.loadPage by both the initial load and the reload.
     */
    private static final int PAGE_SIZE = 10;
    private static final String TAG = "QuestionHistoryActivity";
    private static final String ACTION_ANSWER_GOT = "com.obtezo.zuoyeshenqi.afanti.ANSWER_GOT";
    public static int defaultCount = 3;
    /**
     * Holds the boolean returned by the latest loadPage call.
     */
    public boolean hasMore;
    private Context context;
    private ImageView cancelIcon;
    private ImageView editIcon;
    private ListView listView;
    private ImageButton addButton;
    /**
     * Backing list of the adapter, mixing Question and Post objects; the adapter keeps this same
     * list, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<Object> items;
    private QuestionHistoryAdapter adapter;
    private RelativeLayout bottomBar;
    private CheckBox selectAllBox;
    private TextView selectedCountText;
    private Button actionButton;
    private QuestionBroadcastReceiver receiver;
    /**
     * One checked flag per entry in items, at the same index; inserts and removals in items are
     * mirrored here.
     */
    private ArrayList<Boolean> checkedStates;
    private boolean inEditMode = false;
    private TextView cancelText;
    public int questionCount = 0;
    private TextView studyTimeText;
    private TextView studyTimeDetail;
    /**
     * Filled by loadPage and then copied into items by loadInitialData and reloadData.
     */
    private ArrayList<Object> loadedItems = new ArrayList<>();
    /**
     * Offsets handed to loadPage; reset to three zeros before each fresh load.
     */
    private ArrayList<Integer> loadOffsets;
    /**
     * Select-all flag; it decides whether DeleteTask gathers checked or unchecked entries, and it
     * is the checked state given to entries inserted at the top.
     */
    public boolean selectAll = false;
    public boolean dirty = false;
    // Shown only while the list is empty.
    private ImageButton deleteButton;

    /**
     * Restores the normal title bar and clears every selection flag and the adapter's selection,
     * so the next edit session starts empty. The adapter check matters because onDestroy sets it
     * to null.
     */
    private void exitEditMode() {
        editIcon.setImageResource(R.drawable.reload);
        editIcon.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.GONE);
        selectAllBox.setChecked(false);
        selectAll = false;
        dirty = false;
        addButton.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.setSelectMode(false);
            adapter.clearSelection();
            notifyAdapterChanged();
        }
        bottomBar.setVisibility(View.GONE);
        inEditMode = false;
    }

    /**
     * Puts the adapter in select mode and shows the bottom bar; existing checked states are left
     * as they are.
     */
    private void enterEditMode() {
        cancelText.setText("取消");
        editIcon.setVisibility(View.GONE);
        cancelText.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.setSelectMode(true);
            notifyAdapterChanged();
        }
        bottomBar.setVisibility(View.VISIBLE);
        inEditMode = true;
    }

    /**
     * Listens for ACTION_ANSWER_GOT and PRE_GET_ANSWER. onDestroy unregisters it.
     */
    private void registerAnswerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ANSWER_GOT);
        filter.addAction(BroadcastSender.ACTION_PRE_GET_ANSWER);
        receiver = new QuestionBroadcastReceiver();
        registerReceiver(receiver, filter);
    }

    /**
     * Every adapter refresh in this class goes through here; callers check adapter for null first
     * when it may already be released.
     */
    private void notifyAdapterChanged() {
        Logger.debug("AnswerFeedback", "QuestionAdapter notifyAllIn");
        adapter.notifyDataSetChanged();
    }

    public static CheckBox getSelectAllBox(QuestionHistoryActivity activity) {
        return activity.selectAllBox;
    }

    /**
     * Only request code 1 is handled: the first Question whose search-result id equals the
     * SEARCH_ID extra (0 if absent) gets the feedback type and answer info that are present in the
     * intent. The break leaves the loop once that question is updated. True is returned for code 1
     * even when nothing matched, and false for every other code. The adapter is not notified here,
     * so the change shows at the next refresh, such as the one in onResume.
     */
    private boolean handleFeedbackEvent(ActivityResultEvent event) {
        int requestCode = event.getRequestCode();
        Intent data = event.getData();
        long searchId = data.getLongExtra("SEARCH_ID", 0);

        switch (requestCode) {
            case 1:
                for (Object item : items) {
                    if (item instanceof Question) {
                        Question question = (Question) item;
                        if (question.getSearchResultQuestionId() == searchId) {
                            if (data.hasExtra("FEEDBACK_TYPE")) {
                                question.setLocalFlag(data.getIntExtra(
                                        "FEEDBACK_TYPE", 0));
                            }
                            if (data
                                    .hasExtra("FEEDBACK_ANSWER_INFO")) {
                                question.setQuestionInfo(data
                                        .getStringExtra("FEEDBACK_ANSWER_INFO"));
                            }
                            break;
                        }
                    }
                }
                return true;
        }
        return false;
    }

    public static ArrayList getCheckedStates(QuestionHistoryActivity activity) {
        return activity.checkedStates;
    }

    public static QuestionHistoryAdapter getAdapter(QuestionHistoryActivity activity) {
        return activity.adapter;
    }

    public static TextView getSelectedCountText(QuestionHistoryActivity activity) {
        return activity.selectedCountText;
    }

    public static void refreshAdapter(QuestionHistoryActivity activity) {
        activity.notifyAdapterChanged();
    }

    /**
     * Wires the custom title bar: it hides the action bar and attaches click listeners to the
     * cancel icon, edit icon, cancel text, back button and title text.
     */
    private void setupTitleBar(String title) {
        hideActionBar();
        TextView titleText = (TextView) findViewById(R.id.navi_title_textview);
        cancelIcon = (ImageView) findViewById(R.id.imgbtn_cancel_quit_edit_mode);
        cancelIcon.setOnClickListener(new QuestionHistoryActionClickListener(this));
        editIcon = (ImageView) findViewById(R.id.imgbtn_enter_edit_history_question);
        editIcon.setOnClickListener(new QuestionHistoryReloadClickListener(this));
        cancelText = (TextView) findViewById(R.id.text_cancel_quit_edit_mode);
        cancelText.setOnClickListener(new QuestionHistoryRetryClickListener(this));
        titleText.setText(title);
        findViewById(R.id.btn_web_navi_back).setOnClickListener(new QuestionHistoryBackClickListener(this));
        titleText.setOnClickListener(new QuestionHistoryNavBackClickListener(this));
        setStatusBarHoldView(findViewById(R.id.guide_line));
    }

    public static Context getContext(QuestionHistoryActivity activity) {
        return activity.context;
    }

    public static ArrayList getLoadedItems(QuestionHistoryActivity activity) {
        return activity.loadedItems;
    }

    public static ArrayList getLoadOffsets(QuestionHistoryActivity activity) {
        return activity.loadOffsets;
    }

    /**
     * Binds the list and bottom bar views. It must run before
     * loadInitialData, which uses addButton, listView and selectedCountText.
     */
    private void bindViews() {
        listView = (ListView) findViewById(R.id.lv_pics);
        addButton = (ImageButton) findViewById(R.id.btn_add);
        bottomBar = (RelativeLayout) findViewById(R.id.rl_bottom_bar);
        selectAllBox = (CheckBox) findViewById(R.id.cb_select_all);
        selectedCountText = (TextView) findViewById(R.id.tv_select_count);
        actionButton = (Button) findViewById(R.id.bt_delete);

        listView.setOnScrollListener(new QuestionHistoryScrollListener(this));
    }

    public static ArrayList getItems(QuestionHistoryActivity activity) {
        return activity.items;
    }

    /**
     * Counts the stored records, loads the first page, and gives each loaded entry an unchecked
     * flag. Both branches build the same adapter and differ only in visibility: an empty result
     * shows the empty-state button and hides the list. Example: a first page of 4 entries gives
     * items of size 4 and checkedStates of four false values.
     */
    private void loadInitialData() {
        // count questions.
        questionCount = queryQuestionCount();
        checkedStates = new ArrayList<>();
        addButton.setOnClickListener(new QuestionHistoryCameraClickListener(this));

        if (listView != null) {
            items = new ArrayList<>();
            loadOffsets = new ArrayList<>();
            // Three zero offsets make loadPage start from the beginning.
            loadOffsets.add(0);
            loadOffsets.add(0);
            loadOffsets.add(0);

            // load local favorite questions.
            hasMore = ExerciseRecordDao
                    .getInstance(getApplicationContext(),
                            "video_storage",
                            UserInfo.getInstance().userID).loadPage(loadedItems, loadOffsets,
                            PAGE_SIZE);
            items.addAll(loadedItems);
            for (int i = 0, size = items.size(); i < size; i++) {
                checkedStates.add(false);
            }

            if (items != null && !items.isEmpty()) {
                setTranslucentStatus(false);
                setListVisible(true);
                adapter = new QuestionHistoryAdapter(items, checkedStates,
                        selectedCountText, this);
                adapter.setSelectAllBox(selectAllBox);
                listView.setAdapter(adapter);
            } else {
                setTranslucentStatus(true);
                setListVisible(false);
                adapter = new QuestionHistoryAdapter(items, checkedStates,
                        selectedCountText, this);
                adapter.setSelectAllBox(selectAllBox);
                listView.setAdapter(adapter);
            }
        }
    }

    /**
     * Starts paging again from zero offsets and refills items and checkedStates in place, so the
     * existing adapter only needs a notify; it is created only if it was missing. With an empty
     * result the list is hidden but the adapter is kept.
     */
    private void reloadData() {
        loadOffsets = new ArrayList<>();
        loadOffsets.add(0);
        loadOffsets.add(0);
        loadOffsets.add(0);

        // load local favorite questions.
        hasMore = ExerciseRecordDao
                .getInstance(getApplicationContext(),
                        "video_storage",
                        UserInfo.getInstance().userID).loadPage(loadedItems, loadOffsets,
                        PAGE_SIZE);

        items.clear();
        checkedStates.clear();
        for (int i = 0; i < loadedItems.size(); i++) {
            checkedStates.add(false);
        }
        items.addAll(loadedItems);
        if (items != null && !items.isEmpty()) {
            setTranslucentStatus(false);
            setListVisible(true);
            if (adapter == null) {
                adapter = new QuestionHistoryAdapter(items, checkedStates,
                        selectedCountText, this);
                adapter.setSelectAllBox(selectAllBox);
                listView.setAdapter(adapter);
            } else {
                notifyAdapterChanged();
            }
        } else {
            setTranslucentStatus(true);
            setListVisible(false);
        }
    }

    /**
     * Picks one of three texts. If a session is running, it shows the recording label and the
     * formatted seconds in the detail view. If it is idle and the seconds are nonzero, the
     * formatted time is shown inline and the detail is hidden. With zero seconds it shows the
     * no-record hint.
     */
    private void updateStudyTime() {
        int totalSecs = StudyClockManager.getInstance(context)
                .getTodayStudySeconds();
        boolean isStudying = StudyClockManager.getInstance(context)
                .isStudying();
        if (isStudying) {
            studyTimeText.setText("学习记录中");
            studyTimeDetail.setVisibility(View.VISIBLE);
            studyTimeDetail.setText(StudyClockManager.getInstance(context)
                    .formatDuration(totalSecs));
        } else {
            if (totalSecs != 0) {
                studyTimeText.setText("今日已学习 "
                        + StudyClockManager.getInstance(context)
                        .formatDuration(totalSecs));
                studyTimeDetail.setVisibility(View.GONE);
            } else {
                studyTimeText.setText("今日还没记录学习时间哦~");
                studyTimeDetail.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_histroy;
    }

    /**
     * Replace post located by post id with newly fetched post from database.
     *
     * @param postId post id.
     */
    public void replacePostById(long postId) throws IndexOutOfBoundsException {
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i) instanceof Post &&
                    ((Post) items.get(i)).getPostId() == postId) {
                Post post = ExerciseRecordDao
                        .getInstance(getApplicationContext(),
                                "video_storage",
                                UserInfo.getInstance().userID).getPost(postId);
                items.set(i, post);
                if (adapter != null) {
                    notifyAdapterChanged();
                }
                break;
            }
        }
    }

    /**
     * If a question with the same text already exists in the list, replace it with the modified one, otherwise insert
     * the question at the first position.
     *
     * @param question question
     * @throws IndexOutOfBoundsException
     */
    public void upsertQuestion(Question question) throws IndexOutOfBoundsException {
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i) instanceof Question &&
                    TextUtils.equals(question.getQuestionText(), ((Question) items.get(i)).getQuestionText())) {
                items.set(i, question);
                if (adapter != null) {
                    notifyAdapterChanged();
                }
                return;
            }
        }
        items.add(0, question);
        checkedStates.add(0, selectAll);
        if (adapter != null) {
            notifyAdapterChanged();
        }
    }

    /**
     * Replace question with post.
     *
     * @param question question.
     * @param post     new post.
     */
    public void replaceQuestionWithPost(Question question, Post post) {
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i) instanceof Question &&
                    TextUtils.equals(((Question) items.get(i)).getQuestionText(), question.getQuestionText())) {
                items.remove(i);
                checkedStates.remove(i);
                items.add(0, post);
                checkedStates.add(0, selectAll);
                if (adapter != null) {
                    notifyAdapterChanged();
                }
                break;
            }
        }
    }

    // show hint when adapter is empty or not empty.
    public void setTranslucentStatus(boolean status) {
        if (deleteButton == null) {
            deleteButton = (ImageButton) findViewById(R.id.imgbtn_delete_all_history_question);
        }
        if (status) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadStart() {
        if (items != null && items.size() == 0 && !inEditMode) {
            ToastUtil2.showShort("错题本没有题目");
        } else {
            if (inEditMode) {
                exitEditMode();
            } else {
                enterEditMode();
            }
        }
    }

    public void setListVisible(boolean visible) {
        if (visible) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    // query the number of stored questions.
    public int queryQuestionCount() {
        int count = 0;
        count = ExerciseRecordDao
                .getInstance(getApplicationContext(),
                        "video_storage",
                        UserInfo.getInstance().userID).countRecords();
        return count;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * In edit mode, back only leaves edit mode. Otherwise it reports RESULT_OK to the caller and
     * closes.
     */
    public void onBackPressed() {
        if (inEditMode) {
            exitEditMode();
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setTitle(getResources().getString(R.string.question_record));
        setupTitleBar("错题本");
        // Example: a launch from a notification with NOTIFICATION_ID 2 logs
        // "enter_QuestionHistoryActivity_from_notification_question_hint"; any other id, including
        // a missing one read as 0, logs the "_default" form.
        if (getIntent().getBooleanExtra("IS_FROM_NOTIFICATION", false)) {
            String eventLabel = "enter_QuestionHistoryActivity_from_notification_";
            int notifyId = getIntent().getIntExtra("NOTIFICATION_ID", 0);
            switch (notifyId) {
                case 2:
                    eventLabel += "question_hint";
                    break;
                default:
                    eventLabel += "default";
            }
            AnalyticsUtils.trackEvent(eventLabel, this);
        }
        ExerciseRecordDao.getInstance().cleanUp(2);
        bindViews();
        loadInitialData();
        // The receiver is registered after loadInitialData so that items and checkedStates exist
        // before any broadcast can reach the upsert and replace methods.
        registerAnswerReceiver();
        bottomBar.setOnTouchListener(new QuestionHistoryTouchListener(this));

        selectAllBox.setOnClickListener(new QuestionHistorySelectAllListener(this));
        actionButton.setOnClickListener(new QuestionHistoryDeleteClickListener(this));

        // add study clock module.
        studyTimeText = (TextView) findViewById(R.id.text_today_time);
        studyTimeDetail = (TextView) findViewById(R.id.text_study_time);
        RelativeLayout studyClock = (RelativeLayout) findViewById(R.id.rl_study_clock);
        // The study clock block is only active on this channel flag; otherwise the whole block is
        // hidden and updateStudyTime is never called.
        if (LeshangxueApplication.isPpucChannel) {
            StudyClockManager.getInstance(context)
                    .addTimeView(
                            studyTimeDetail);
            studyClock
                    .setOnClickListener(new QuestionHistoryStudyClockClickListener(this));
        } else {
            studyClock.setVisibility(View.GONE);
        }
    }

    public void initSkinSystem() {

    }

    /**
     * The receiver and adapter are both set up in onCreate. The adapter is nulled after release,
     * and the null checks elsewhere depend on that.
     */
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        adapter.releaseResources();
        adapter = null;
    }

    /**
     * Event handler for activity-result events; the boolean from handleFeedbackEvent is not used.
     */
    public void onEvent(ActivityResultEvent event) {
        handleFeedbackEvent(event);
    }

    /**
     * Broadcasts can change items while the activity is paused, so the adapter, the empty state
     * and the count are refreshed each time it comes back. The add button is only shown again
     * outside edit mode, because enterEditMode hides it.
     */
    public void onResume() {
        super.onResume();

        if (addButton != null && !inEditMode) {
            addButton.setVisibility(View.VISIBLE);
            addButton.setEnabled(true);
        }

        if (adapter != null) {
            notifyAdapterChanged();
        }
        if (items != null && !items.isEmpty()) {
            setTranslucentStatus(false);
            setListVisible(true);
        } else {
            setTranslucentStatus(true);
            setListVisible(false);
        }
        questionCount = queryQuestionCount();
        if (LeshangxueApplication.isPpucChannel) {
            updateStudyTime();
        }
    }

    public void openFavoriteGuide() {
        // The guide only opens when the account check passes; otherwise this does nothing here.
        if (ObtezoUtils.checkAccountLogin(context)) {
            Intent intent = new Intent(this,
                    NewFavoriteGuideActivity.class);
            startActivity(intent);
        }
    }

    public void showDeleteConfirmDialog() {
        CommonDialog dialog = new CommonDialog(this);
        String title = "确定删除选中的题？";
        dialog.setTitle(title);
        // Touching outside the dialog does not close it, so the user has to press one of the two
        // buttons; the buttons are attached after the dialog is shown.
        AlertDialog alertDialog = dialog.createDialog();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        dialog.setPositiveButton("取消", new QuestionHistoryDismissListener(this));
        dialog.setNegativeButton("确定", new QuestionHistoryDeleteConfirmListener(this));
    }

    /**
     * Handles answer broadcasts while the activity is alive and turns them into list updates.
     */
    class QuestionBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(
                    "QuestionHistoryActivity:QuestionBroadcastReceiver",
                    "~~~~~~~~~~~~~~~~~~~~~~~~receive question solution~~~~~~~~~~~~~~~~~~");
            if (intent.getAction().equals(ACTION_ANSWER_GOT)
                    || intent.getAction().equals(
                    "com.obtezo.zuoyeshenqi.afanti.PRE_GET_ANSWER")) {
                long questionId = intent.getLongExtra("QUESTION_ID",
                        0);
                long postId = intent.getLongExtra("POST_ID", 0);
                Question modifiedQuestion = intent.getParcelableExtra("QUESTION");
                Post modifiedPost = intent.getParcelableExtra("POST");

                // A POST extra without a POST_ID extra still supplies the id for the fallback
                // replacePostById call.
                if (modifiedPost != null && postId == 0) {
                    postId = modifiedPost.getPostId();
                }

                // A nonzero QUESTION_ID takes priority over the parcelled question: the stored
                // copy is read from the dao instead.
                if (questionId != 0) {
                    modifiedQuestion = ExerciseRecordDao
                            .getInstance(getApplicationContext(),
                                    "video_storage",
                                    UserInfo.getInstance().userID).getQuestion(questionId);
                }

                // Which update runs depends on what is present. A question and a post together
                // move the post to the top in place of the question. A question alone is inserted
                // or updated. Otherwise a nonzero post id refreshes that post. An
                // IndexOutOfBoundsException is caught and printed, so the receiver does not throw.
                try {
                    if (modifiedQuestion != null && modifiedPost != null) {
                        replaceQuestionWithPost(modifiedQuestion, modifiedPost);
                    } else {
                        if (modifiedQuestion != null) {
                            upsertQuestion(modifiedQuestion);
                        } else if (postId != 0) {
                            replacePostById(postId);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes the current selection off the UI thread, then reloads the list and leaves edit mode.
     */
    public class DeleteTask extends AsyncTask<Void, Void, Void> {

        ArrayList<Question> questions = new ArrayList<>();
        ArrayList<Post> posts = new ArrayList<>();

        /**
         * Runs on the UI thread, so reading items and checkedStates here does not race with
         * updates from the receiver; the background step only uses these two copied lists. Without
         * select-all, the checked entries are gathered. With select-all, the unchecked ones are
         * gathered instead. Example: with flags [true, false, true] and selectAll false, entries 0
         * and 2 are collected; with selectAll true, only entry 1 is.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("正在删除...");
            if (!selectAll) {
                for (int i = 0,
                     size = getCheckedStates(QuestionHistoryActivity.this).size(); i < size; i++) {
                    if ((Boolean) getCheckedStates(QuestionHistoryActivity.this).get(i)) {
                        Object item = getItems(QuestionHistoryActivity.this).get(i);
                        if (item instanceof Question) {
                            Question question = (Question) item;
                            questions.add(question);
                        } else if (item instanceof Post) {
                            Post post = (Post) item;
                            posts.add(post);
                        }
                    }
                }
            } else {
                for (int i = 0; i < getCheckedStates(QuestionHistoryActivity.this).size(); i++) {
                    if (!(Boolean) getCheckedStates(QuestionHistoryActivity.this).get(i)) {
                        Object item = getItems(QuestionHistoryActivity.this).get(i);
                        if (item instanceof Question) {
                            Question question = (Question) item;
                            questions.add(question);
                        } else if (item instanceof Post) {
                            Post post = (Post) item;
                            posts.add(post);
                        }
                    }
                }
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ExerciseRecordDao dao = ExerciseRecordDao
                    .getInstance(getApplicationContext(),
                            "video_storage",
                            UserInfo.getInstance().userID);
            // The selectAll flag is passed along, so the dao decides how to read each list: as
            // entries to delete, or as entries to keep.
            dao.deleteQuestions(questions, selectAll);
            dao.deletePosts(posts, selectAll);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs back on the UI thread, so the list can be rebuilt from the dao here. The reload
            // runs before exitEditMode, so the adapter refresh there already shows the reloaded
            // list.
            super.onPostExecute(aVoid);
            questionCount = queryQuestionCount();
            dismissProgress();
            reloadData();
            // Update the question and bottom bar.
            exitEditMode();
            ToastUtil2.showShort("删除成功");
        }
    }
}
