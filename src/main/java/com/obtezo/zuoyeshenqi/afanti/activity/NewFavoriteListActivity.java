/*
 * Shows the user's favorite question collections as a paged list read from ExerciseRecordDao, with
 * a radar chart of per-subject scores and a TopTip upload-status banner as list headers. onCreate
 * fetches the first page into pageBuffer, and bindViews then copies it into favoriteList and wires
 * the adapter, listeners and chart. After that, startSyncOrAsk either starts a CollectionDao sync
 * or asks first. onResume resets paging, reloads the first page, starts FavoriteListQueryThread
 * and fetches radar data on a new thread, which reaches the UI through uiHandler. The fields
 * offset, pageBuffer, favoriteList and the two filter strings are shared by every loading path,
 * and the static accessors expose this private state and several private actions to code outside
 * the class.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.utils.Code;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.QuestionSquareFilterView;
import com.obtezo.zuoyeshenqi.afanti.view.TopTip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppInitHelper;
import unnamed.ChartColors;
import unnamed.ChartEntry;
import unnamed.ChartHighlight;
import unnamed.CollectionDao;
import unnamed.CollectionListAdapter;
import unnamed.ConnectionManager;
import unnamed.CommonDialog;
import unnamed.DefaultStatusRunnable;
import unnamed.DefaultTipRunnable;
import unnamed.EntryValueComparator;
import unnamed.ExerciseRecordDao;
import unnamed.FavoriteItemClickListener;
import unnamed.FavoriteListDialogDismissListener;
import unnamed.FavoriteListFilterView;
import unnamed.FavoriteListHandler;
import unnamed.FavoriteListPopupDismissListener;
import unnamed.FavoriteListQueryThread;
import unnamed.FavoriteListReviewClickListener;
import unnamed.FavoriteScrollListener;
import unnamed.FavoriteSyncCallback;
import unnamed.FavoriteUploadManager;
import unnamed.FilterClickListener2;
import unnamed.InstallationManager;
import unnamed.Logger;
import unnamed.PrefsManager;
import unnamed.QuestionHistoryClickListener;
import unnamed.AddFavoriteClickListener;
import unnamed.RadarChartData;
import unnamed.RadarEntrySet;
import unnamed.StatusDecoder;
import unnamed.StringPairCallback;
import unnamed.SyncDialogListener;
import unnamed.TopTipUploadListener;
import unnamed.UploadFailedRetryHintRunnable;
import unnamed.UploadFailedTipRunnable;
import unnamed.UploadingStatusRunnable;

public class NewFavoriteListActivity extends BackActionBarActivity {

    private static final String LOG_TAG = "NewFavoriteListActivity: *** ";
    private static final String KEY_NUM_TOTAL_TO_UPLOAD = "NUMTOTALTOUPLOAD";
    private static final String KEY_NUM_UPLOADING = "NUMUPLOADING";

    private Context context;
    private FloatingActionsMenu actionMenu;
    private ImageView menuIcon;
    private LinearLayout filterButton;
    private TextView filterLabel;
    private ImageView filterIcon;
    private QuestionSquareFilterView filterView;
    private ListView listView;
    private CollectionListAdapter adapter;

    /**
     * favoriteList holds the collections shown in the list;
     * allCollections is checked for the upload status of each collection.
     */
    private volatile ArrayList<Collection> favoriteList;
    /**
     * checkUploadStatus replaces this list on every call, and startUploadPending reads it, so a
     * status check has to run first for an upload to see current records.
     */
    private volatile ArrayList<Collection> allCollections;

    private ImageButton leftButton;
    private ImageButton rightButton;
    private View emptyView;
    private Menu optionsMenu;
    private MenuItem menuItem;

    private ImageButton headerButton;
    private RadarChart radarChart;
    private TopTip topTip;

    private FavoriteListFilterView headerHelper;

    /**
     * Stays null until parseSyncJson decodes a successful server reply, and only then is it read
     * by populateRadarData, through the setupRadarChart call made there.
     */
    private HashMap<String, Integer> subjectScores;
    /**
     * False during the first setupRadarChart call in bindViews, so that chart is filled from
     * scores stored in PrefsManager; bindViews sets it true right afterwards, so later rebuilds
     * use subjectScores.
     */
    private boolean radarReady = false;

    /**
     * The what code for the message fetchRadarData sends to uiHandler, with the raw server
     * response string as its obj.
     */
    private static final int MSG_RADAR_DATA = 0x6790;

    /**
     * onActivityResult acts only on REQUEST_CODE_ADD_COLLECTION and
     * REQUEST_CODE_DELETE_COLLECTION; any other code with RESULT_OK is ignored.
     */
    private static final int REQUEST_CODE_OTHER = 0x7810;
    private static final int REQUEST_CODE_ADD_COLLECTION = 0x6770;
    private static final int REQUEST_CODE_DELETE_COLLECTION = 0x6800;
    private static final int REQUEST_CODE_SECOND = 0x6780;

    /**
     * Both start empty, the same values onCreate passes for its first query; FilterChangeCallback
     * overwrites them, and loadPage and loadMoreIfFewShown reuse them so later pages keep the
     * chosen filter.
     */
    private String filterSecondary = "";
    private String filterPrimary = "";

    private ImageView loadingIndicator;
    private ObjectAnimator loadingAnimator;
    /**
     * Set by onResume so that the next loadPage call with fromBottom true starts again at offset 0
     * with an empty list, instead of appending after the old rows.
     */
    private boolean needsReset = false;

    private ArrayList<Collection> unsyncedCollections = new ArrayList<Collection>();
    /**
     * Each queryPage call takes the current offset and returns the next one, and every caller
     * stores that result back here; a caller that skipped the store would fetch the same page
     * again.
     */
    private int offset = 0;
    private int pageSize = 10;
    /**
     * Handed to queryPage to receive one page of rows, which every caller then appends to
     * favoriteList.
     */
    private ArrayList<Collection> pageBuffer = new ArrayList<>();

    private String pendingSyncData = null;
    boolean isFirstLoad = true;

    private boolean isLoaded = false;
    private volatile boolean isLoading = false;

    /**
     * Background work posts its UI changes here: the status runnables from checkUploadStatus and
     * the radar-data message from fetchRadarData.
     */
    Handler uiHandler = new FavoriteListHandler(this);

    /**
     * Registered with FavoriteUploadManager by startUploadPending, including when an upload is
     * already running.
     */
    private SyncCallback syncCallback = new TopTipUploadListener(this);

    private void checkUploadStatus()
    {
        // counts of new, uploading, uploaded and failed collections
        int[] count = new int[]{0, 0, 0, 0};
        // every collection of the user, not only the loaded page or the filtered ones
        allCollections = ExerciseRecordDao.getInstance(LeshangxueApplication.getInstance(),
                getResources().getString(R.string.content_provider_authrities),
                UserInfo.getInstance().getUserId())
                .findPracticeCollections("全部", "2", "0", "0");
        // Example: statuses 0, 2, 2, 3 give count {1, 0, 2, 1}; the status value itself is the
        // array index.
        for (Collection ci : allCollections)
        {
            int uploadStatus = ci.getStatus().questionStatus;
            switch (uploadStatus) {
                case 0:
                case 1:
                case 2:
                case 3:
                    count[uploadStatus]++;
                    break;
                // Statuses outside 0 to 3 are not counted, so they never affect which tip is
                // chosen.
                default:
                    break;
            }
        }

        Logger.debug("NewFavoriteList", "新建、上传中、上传成功、上传失败" + count[0] + ", " + count[1] + ", " + count[2] + ", " + count[3] + ", topTip's status:" + topTip.getNowStatus());

        // Example: in DEFAULT with count {1, 0, 2, 1}, nothing is uploading and 1 + 1 = 2 items
        // are unsent, so UploadFailedTipRunnable is posted. In UPLOAD_FAILED with {0, 0, 4, 0},
        // DefaultTipRunnable is posted. Any other TopTip state posts nothing.
        switch(topTip.getNowStatus())
        {
            case DEFAULT:
                if (count[1] != 0)
                    uiHandler.post(new UploadingStatusRunnable(this, count));
                else if (count[3] + count[0] != 0 )
                    uiHandler.post(new UploadFailedTipRunnable(this, count));
                else uiHandler.post(new DefaultStatusRunnable(this));
                break;
            case UPLOAD_FAILED:
                if (count[3] + count[0] != 0)
                    uiHandler.post(new UploadFailedRetryHintRunnable(this, count));
                else uiHandler.post(new DefaultTipRunnable(this));
                break;
            default:
                break;
        }
    }

    private void startUploadPending()
    {
         // Rebuilt from allCollections on each call, taking only new (0) and failed (3) items, so
         // items already uploading or uploaded are never queued again.
         unsyncedCollections = new ArrayList<Collection>();
         for (Collection ci : allCollections)
         {
             // upload the failed and the new collections
             if (ci.getStatus().questionStatus == 3 ||
                     ci.getStatus().questionStatus == 0)
                 unsyncedCollections.add(ci);
         }
         FavoriteUploadManager fum = FavoriteUploadManager.getInstance();
         // The listener is set before the busy check, so an upload that is already running reports
         // to this activity; in that case the running upload keeps its own collection list and the
         // new list is dropped.
         fum.setListener(syncCallback);
         if (fum.isUploading()) return;
         fum.setCollections(unsyncedCollections);
         fum.startUpload();
    }

    class ClearFilterIconCallback implements QuestionSquareFilterView.OnFilterClosedListener
    {
        @Override
        public void onFilterClosed() {
            // Switches the filter icon back to its off image whenever the filter view closes.
            if (getFilterIcon(NewFavoriteListActivity.this) != null)
                getFilterIcon(NewFavoriteListActivity.this).setImageResource(R.drawable.ic_filter_off);
        }
    }

    class FilterChangeCallback implements QuestionSquareFilterView.OnFilterSelectedListener {

        @Override
        public void onFilterSelected(String newCategory, String newGrade) {
            // Both fields are stored before reloading because reloadWithFilter reads them back
            // through the getters, and later paging calls also read these fields.
            filterPrimary = newCategory;
            filterSecondary = newGrade;

            reloadWithFilter(getFilterPrimary(NewFavoriteListActivity.this), getFilterSecondary(NewFavoriteListActivity.this));
            // Example: choosing "数学" and "全部" shows "数学全部"; when both parts are "全部", the label
            // collapses to a single "全部".
            String filterText = newCategory+newGrade;
            if (filterText.equals("全部全部")) {
                filterText = "全部";
            }
            filterLabel.setText(filterText);
        }
    }

    /**
     * Implemented by TopTipUploadListener, the instance in syncCallback, which
     * FavoriteUploadManager receives as its listener.
     */
    public interface SyncCallback{
        public void onSyncFailed();
        public void onSyncProgress(int percent);
        public void onSyncFinished();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_new_favorite_list;
    }

    public void backClick(View v)
    {
        this.finish();
    }

    /*
        loads another page when fewer than five collections are shown
     */
    void loadMoreIfFewShown()
    {
        // Example: with pageSize 10, deleting one row from a list of 5 leaves 4, so the next page
        // is fetched from the stored offset with the current filters and appended; 5 or more rows
        // leave the list unchanged.
        if (favoriteList.size() < 5) {
            offset = ExerciseRecordDao
                    .getInstance(LeshangxueApplication.getInstance(), getResources().getString(R.string.content_provider_authrities),
                            UserInfo.getInstance().getUserId())
                    .queryPage(offset, pageSize, pageBuffer, filterPrimary, filterSecondary);

            favoriteList.addAll(pageBuffer);
            adapter.notifyDataSetChanged();
            return;
        }
    }

    /**
     * Asks the same DAO instance the page queries use, obtained with the same content-provider
     * authority and user id.
     */
    public boolean hasMoreCollections()
    {
        return ExerciseRecordDao
                .getInstance(LeshangxueApplication.getInstance(), getResources().getString(R.string.content_provider_authrities),
                        UserInfo.getInstance().getUserId())
                .hasMore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results other than RESULT_OK, such as a cancelled child screen, leave the list as it is.
        if (resultCode==RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD_COLLECTION) {
                // The added collection is appended at the end without a new query, so it appears
                // below the loaded rows whatever order the DAO uses.
                Collection ci = (Collection) data.getExtras().get("COLLECTION");
                favoriteList.add(ci);
                adapter.notifyDataSetChanged();
            }
            if (requestCode == REQUEST_CODE_DELETE_COLLECTION)
            {
                // Only the first row with a matching id is removed; if the id is not in the loaded
                // page, nothing is removed but the top-up check still runs.
                long id = data.getExtras().getLong("COLLECTION_ID");
                for (int i=0; i<favoriteList.size(); i++)
                {
                    if (favoriteList.get(i).getCollectionId() == id)
                    {
                        favoriteList.remove(i);
                        break;
                    }
                }
                loadMoreIfFewShown();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // hide the appcompat style action bar.

        this.hideActionBar();
        context = this;

        // allCollections starts as an empty copy so that startUploadPending can iterate it before
        // the first status check fills it.
        favoriteList = new ArrayList<>();
        allCollections = new ArrayList<>(favoriteList);

        favoriteList.clear();
        offset = 0;

        // populate the favoriteList with original data from database
        offset = ExerciseRecordDao.getInstance(LeshangxueApplication.getInstance(), getResources().getString(R.string.content_provider_authrities),
                        UserInfo.getInstance().getUserId())
                .queryPage(offset, pageSize, pageBuffer, "", "");

        // Has to run after the first query, because bindViews copies pageBuffer into favoriteList
        // and builds the adapter over that list.
        bindViews();
        startSyncOrAsk();
    }

    /**
     * Builds the menu icon and shows the loading spinner when CollectionDao reports a sync in
     * progress, so a sync started earlier is still visible when the menu is recreated.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupMenuIcon(Menu menu)
    {
        menuIcon = new ImageView(this);
        menuIcon.setImageResource(R.drawable.ic_bookmarks_black);

        setTranslucentStatus(CollectionDao.getInstance().isSynchronizing());
    }

    /**
     * The dismiss listener is set before the popup is shown below the given view, so closing the
     * popup is always reported.
     */
    private void attachHeaderView(View view)
    {
        headerHelper.setOnDismissListener(new FavoriteListPopupDismissListener(this));
        headerHelper.showAsDropDown(view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_favorite_list_action_gear, menu);
        // Keeps the inflated menu so it can be referred to after creation.
        optionsMenu = menu;
        setupMenuIcon(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        ObtezoUtils.onActivityResume(this);
        // Forces loadPage to restart from the first page, so rows changed on other screens are
        // read again instead of being appended twice.
        needsReset = true;
        loadPage(true, false);
        // The radar request is a network call, so it runs on a new thread and its reply comes back
        // through uiHandler.
        new Thread(new RefreshRunnable()).start();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    /**
     * A stored true value for "SHOW_SYN" skips the question and syncs at once; a missing key
     * counts as false and shows the dialog.
     */
    public void startSyncOrAsk()
    {
        if (PrefsManager.getInstance().getBoolean("SHOW_SYN", false))
            startSync();
        else
            showSyncDialog();
    }

    public void showSyncDialog()
    {
        CommonDialog builder = new CommonDialog(this);
        builder.setMessage((CharSequence) "同步历史所有收藏？");
        AlertDialog dialog = builder.create();
        // The dialog stays open when the user taps outside it, so one of its two buttons has to be
        // chosen.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        builder.setNegativeButton("取消", new FavoriteListDialogDismissListener(this));
        builder.setPositiveButton("确定", new SyncDialogListener(this));
    }

    /**
     * These static wrappers let code outside the class call the private parse, spinner, upload,
     * status and paging methods.
     */
    public static void applySyncData(NewFavoriteListActivity activity, String syncData)
    {
        activity.parseSyncJson(syncData);
    }

    public static void setLoadingVisible(NewFavoriteListActivity activity, boolean status)
    {
        activity.setTranslucentStatus(status);
    }

    public static void startUploadPendingStatic(NewFavoriteListActivity activity)
    {
        activity.startUploadPending();
    }

    public static void checkUploadStatusStatic(NewFavoriteListActivity activity)
    {
        activity.checkUploadStatus();
    }

    public static void loadCollections(NewFavoriteListActivity qsa, boolean loadMore, boolean checkStatus)
    {
        qsa.loadPage(loadMore, checkStatus);
    }

    /*
        fill the data of radar chart from the stored subject scores, used before
        the scores are loaded from the server.
     */
    private void fillSubjectChartData(ArrayList<ChartEntry> entries, ArrayList<String> labels)
    {
        // Only subjects that already have a stored score become chart vertices; subjects with no
        // stored value are left out instead of shown at 0.
        String[] subjects = {"数学", "英语", "语文", "历史", "政治", "地理", "物理", "化学", "生物", "其他"};
        HashMap<String, Integer> subjectScores = new HashMap<>();
        for (String subject: subjects)
        {
            if (PrefsManager.getInstance().contains(subject))
                subjectScores.put(subject,
                        PrefsManager.getInstance().getInt(subject, 0));
        }

        // With no stored scores, three default subjects at score 0 are used so the chart still has
        // vertices to draw.
        if (subjectScores.isEmpty())
        {
            subjectScores.put("数学", 0);
            subjectScores.put("语文", 0);
            subjectScores.put("英语", 0);
        }

        fillChartEntries(entries, labels, subjectScores);
    }

    public static QuestionSquareFilterView getFilterView(NewFavoriteListActivity nfla)
    {
        return nfla.filterView;
    }

    private void fillChartEntries(ArrayList<ChartEntry> entries, ArrayList<String> labels,
                                  HashMap<String, Integer> scores)
    {

        // sort the entries by the score value
        List<Map.Entry<String, Integer>> sortList = new ArrayList<>(scores.entrySet());
        // The order comes from EntryValueComparator; the x index of each entry below is its
        // position in this sorted list.
        Collections.sort(sortList, new EntryValueComparator(this));

        int size = sortList.size();
        String[] names = new String[size];
        int i=0;

        for (Map.Entry<String, Integer> entry: sortList) {
            names[i++] = entry.getKey();
        }

        // Example: with sorted pairs (A, 3) and (B, 7), the entries are (3, 0) and (7, 1) and the
        // labels are A and B, so each vertex label matches its value by index.
        for (i = 0; i < size; i++) {
            int value = sortList.get(i).getValue();
            entries.add(new ChartEntry(value, i));
            // names has exactly size elements, so i % names.length is always i here.
            labels.add(names[i % names.length]);
        }

        Logger.debug(LOG_TAG, "after sorted, xVals is " + labels);
    }

    /**
     * set the circular loading view to visible or invisible according to the parameter
     * @param status whether the loading view is shown
     */
    private void setTranslucentStatus(final boolean status)
    {
        // Does nothing before bindViews has found the indicator view, so an early call shows no
        // spinner.
        if (loadingIndicator != null)
        {
            if (loadingAnimator == null)
            {
                // Created once and reused. It turns 180 * 1000 = 180000 degrees over 50 * 15 *
                // 1000 = 750000 ms, which is 240 degrees per second, and a repeat count of -1
                // keeps it running until it is cancelled.
                loadingAnimator = ObjectAnimator
                        .ofFloat(loadingIndicator, "rotation", new float[]{0f, 180*1000f});

                loadingAnimator.setDuration(50 * 15 * 1000);
                loadingAnimator.setRepeatCount(-1);
                loadingAnimator.setInterpolator(new LinearInterpolator());
            }

            if (status)
            {
                loadingIndicator.setVisibility(View.VISIBLE);
                loadingAnimator.start();
            }
            else {
                loadingIndicator.setVisibility(View.INVISIBLE); // still hold the space
                loadingAnimator.cancel();
            }
        }
    }

    /**
     * load one page of data from the database to show it in the view,
     * then check the upload status or query again in a new thread.
     */
    private void loadPage(boolean fromBottom, boolean hintOnly)
    {
        // fromBottom appends the next page; hintOnly chooses between only recounting the upload
        // states on this thread and starting FavoriteListQueryThread.
        if (fromBottom) {
            // After a reset the list is cleared and the offset set to 0 before the query, so the
            // first page is fetched again rather than the one after the old rows.
            if (needsReset)
            {
                offset = 0;
                favoriteList.clear();
                needsReset = false;
            }

            offset = ExerciseRecordDao.getInstance(LeshangxueApplication.getInstance(),
                    getResources().getString(R.string.content_provider_authrities),
                    UserInfo.getInstance().getUserId())
                    .queryPage(offset, pageSize, pageBuffer, filterPrimary, filterSecondary);
            favoriteList.addAll(pageBuffer);

            adapter.notifyDataSetChanged();
        }
        if (hintOnly)
            checkUploadStatus();
        else
            new FavoriteListQueryThread(this).start();
    }

    /**
     * Always starts from offset 0 with an empty list, so rows loaded under the previous filter
     * never mix with the new ones.
     */
    private void reloadWithFilter(String primary, String secondary)
    {
        offset = 0;
        favoriteList.clear();
        offset = ExerciseRecordDao.getInstance(LeshangxueApplication.getInstance(),
                getResources().getString(R.string.content_provider_authrities),
                UserInfo.getInstance().getUserId())
                .queryPage(offset, pageSize, pageBuffer, primary, secondary);
        favoriteList.addAll(pageBuffer);
        adapter.notifyDataSetChanged();
    }

    /**
     * Makes a network request and so has to run off the UI thread; RefreshRunnable is its caller
     * here.
     */
    private void fetchRadarData()
    {
        ConnectionManager connManager = ConnectionManager.getInstance();
        long timestamp = System.currentTimeMillis();
        String installId = InstallationManager.getInstance().getInstallId();
        String appName = AppInitHelper.getAppName();
        String type = "a";
        Code code = new Code();
        // The three values from Code are derived in sequence from the same timestamp, install id,
        // type and app name, with b also using a and the third also using a and b, so they have to
        // be computed in this order from one timestamp.
        String a = code.getA(timestamp, installId, type, appName);
        String b = code.getB(timestamp, installId, type, appName, a);

        String result = connManager.getRadarData(installId, appName,
                type, a, b, code.getC(timestamp, installId, type, appName, a, b));

        Logger.warn(LOG_TAG, "get radar data is " + result);
        // The response is passed on unchecked, and it can be null; parseSyncJson returns early on
        // null input.
        Message msg = new Message();
        msg.what = MSG_RADAR_DATA;
        msg.obj = result;
        uiHandler.sendMessage(msg);
    }

    private void startSync()
    {
        CollectionDao syncManager = CollectionDao.getInstance();

        // A listener is added on each call, and the spinner turns on whether or not a sync was
        // already running.
        syncManager.addListener(new FavoriteSyncCallback(this));

        setTranslucentStatus(true);

        // When a sync is already running, this call only attaches to it and does not start a
        // second one.
        if (!syncManager.isSynchronizing())
        {
            syncManager.startSync();
        }
    }

    public static void startSyncStatic(NewFavoriteListActivity nfla)
    {
        nfla.startSync();
    }

    public static Context getContext(NewFavoriteListActivity newFavoriteListActivity) {
        return newFavoriteListActivity.context;
    }

    public static FloatingActionsMenu getActionMenu(NewFavoriteListActivity newFavoriteListActivity) {
        return newFavoriteListActivity.actionMenu;
    }

    public static ImageView getFilterIcon(NewFavoriteListActivity nfla)
    {
        return nfla.filterIcon;
    }

    public static ListView getListView(NewFavoriteListActivity newFavoriteListActivity) {
        return newFavoriteListActivity.listView;
    }

    public static int getOffset(NewFavoriteListActivity newFavoriteListActivity) {
        return newFavoriteListActivity.offset;
    }

    public static int getPageSize(NewFavoriteListActivity newFavoriteListActivity) {
        return newFavoriteListActivity.pageSize;
    }

    public static ArrayList getPageBuffer(NewFavoriteListActivity newFavoriteListActivity) {
        return newFavoriteListActivity.pageBuffer;
    }

    public static String getFilterPrimary(NewFavoriteListActivity newFavoriteListActivity) {
        return newFavoriteListActivity.filterPrimary;
    }

    public static String getFilterSecondary(NewFavoriteListActivity newFavoriteListActivity) {
        return newFavoriteListActivity.filterSecondary;
    }

    /**
     * Like setOffset below, returns the value it has just assigned.
     */
    public static boolean setNeedsReset(NewFavoriteListActivity newFavoriteListActivity, boolean needsReset) {
        return newFavoriteListActivity.needsReset = needsReset;
    }

    public static CollectionListAdapter getAdapter(NewFavoriteListActivity newFavoriteListActivity) {
        return newFavoriteListActivity.adapter;
    }

    public static TopTip getTopTip(NewFavoriteListActivity newFavoriteListActivity) {
        return newFavoriteListActivity.topTip;
    }

    public static int setOffset(NewFavoriteListActivity newFavoriteListActivity, int i) {
        return newFavoriteListActivity.offset = i;
    }

    public static ArrayList<Collection> getFavoriteList(NewFavoriteListActivity newFavoriteListActivity) {
        return newFavoriteListActivity.favoriteList;
    }


    /**
     * Runs fetchRadarData on the thread that onResume starts.
     */
    class RefreshRunnable implements Runnable
    {
        @Override
        public void run() {
            fetchRadarData();
        }
    }

    private void bindViews()
    {
        listView = (ListView)findViewById(R.id.lvFavoriteList);
        leftButton = (ImageButton)findViewById(R.id.ibFavoriteListLeft);
        rightButton = (ImageButton)findViewById(R.id.ibFavoriteListRight);
        actionMenu=(FloatingActionsMenu) findViewById(R.id.add_more) ;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The header is inflated without a parent and added to the list later through
        // addHeaderView.
        View headerView = inflater.inflate(R.layout.favorite_list_header, null);

        headerButton=(ImageButton)headerView.findViewById(R.id.ibFavoriteListReview);
        radarChart=(RadarChart)headerView.findViewById(R.id.chart1);

        loadingIndicator = (ImageView)findViewById(R.id.ivFavoriteSyncLoading);

        filterButton = (LinearLayout)findViewById(R.id.llFavoriteListFilter);
        filterLabel = (TextView) findViewById(R.id.tvFavoriteListFilterLabel);
        filterIcon = (ImageView) findViewById(R.id.ivFavoriteListFilterIcon);

        setStatusBarHoldView(headerView.findViewById(R.id.statusbarHolder));
        setStatusBarHoldView(findViewById(R.id.statusbarHolder));

        // The filter view receives the current filter values and reports changes through
        // FilterChangeCallback and closing through ClearFilterIconCallback.
        filterView = new QuestionSquareFilterView(context, filterLabel, new FilterChangeCallback(), filterPrimary, filterSecondary);
        filterView.setOnFilterClosedListener(new ClearFilterIconCallback());
        filterButton.setOnClickListener(new FilterClickListener2(this));

        headerHelper = new FavoriteListFilterView(this);
        headerHelper.setCallback(new StringPairCallback(this));

        setupRadarChart();
        // Set only after the first chart setup, so that setup uses stored scores because
        // subjectScores has not been loaded yet.
        radarReady = true;

        listView.addHeaderView(headerView);
        topTip = new TopTip(context);
        Logger.debug("TEST", "after New: toptip:"+topTip);
        // Added after the chart header, so the tip appears directly below the chart; it stays
        // hidden until a status runnable updates it.
        listView.addHeaderView(topTip); //用于统一提示
        topTip.hide();

        // Moves the page that onCreate fetched into the list before the adapter is created over
        // that list.
        favoriteList.addAll(pageBuffer);
        adapter = new CollectionListAdapter(this, favoriteList);
        listView.setAdapter(adapter);
        // The scroll listener receives the header view together with this activity.
        listView.setOnScrollListener(new FavoriteScrollListener(this, headerView));

        listView.setOnItemClickListener(new FavoriteItemClickListener(this));

        leftButton.setOnClickListener(new AddFavoriteClickListener(this));
        rightButton.setOnClickListener(new QuestionHistoryClickListener(this));
        headerButton.setOnClickListener(new FavoriteListReviewClickListener(this));
    }

    // set up the radar chart
    private void setupRadarChart()
    {
        // Called from bindViews and again from parseSyncJson, and each call rebuilds the chart
        // data through populateRadarData.
        radarChart.setDescription("");
        radarChart.setUnit("");
        radarChart.setDrawUnitsInChart(true);

        // the web-like lines
        radarChart.setWebLineWidth(1.5f);
        radarChart.setValueTextColor(Color.WHITE);
        radarChart.setWebColor(Color.WHITE);
        radarChart.setWebColorInner(Color.WHITE);
        radarChart.setWebLineWidthInner(0.75f);
        radarChart.setWebAlpha(100);
        radarChart.setDrawYValues(false);

        // Taps on the chart highlight nothing, and y labels are not drawn.
        radarChart.setHighlightEnabled(false);
        radarChart.setDrawYLabels(false);
        populateRadarData();

        XLabels xLabels = radarChart.getXLabels();
        xLabels.a(11f);
        xLabels.b(Color.WHITE);

        YLabels yLabels = radarChart.getYLabels();
        yLabels.c(4);
        yLabels.a(true);

        Legend legend = radarChart.getLegend();
        legend.a(Legend.LegendPosition.RIGHT_OF_CHART);

        legend.a(Legend.LegendForm.LINE);
        legend.i(11f);
        legend.a(Color.WHITE);

        legend.b(7f);
        legend.c(5f);
    }

    /**
     * Builds a single filled data set labelled "会" from either the stored scores or the server
     * scores, depending on radarReady.
     */
    private void populateRadarData()
    {
        // the xVals mark the vertexes in the chart with the subject names
        ArrayList<ChartEntry> yVals = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();

        // When radarReady is true, subjectScores has to be non-null; this holds because only
        // parseSyncJson calls setupRadarChart after bindViews, and it sets the map first.
        if (radarReady)
        {
            yVals.clear();
            xVals.clear();

            fillChartEntries(yVals, xVals, subjectScores);
        }
        else {
            yVals.clear();
            xVals.clear();

            fillSubjectChartData(yVals, xVals);
        }
        // construct the dataset
        RadarEntrySet set1 = new RadarEntrySet(yVals, "会");
        // The set colour is a fixed entry of ChartColors.PALETTE.
        set1.setColor(ChartColors.PALETTE[4]);

        set1.setDrawFilled(true);
        set1.setLineWidth(2f);

        RadarChartData data = new RadarChartData(xVals, set1);

        radarChart.setData(data);

        radarChart.a((ChartHighlight[]) null);
        // Forces a redraw so that the new data is shown at once.
        radarChart.invalidate();
    }

    /**
     * Expects a JSON array whose first element is a status string and whose second is a JSON
     * object string that maps subject names to scores written as strings.
     */
    private void parseSyncJson(String syncData)
    {
        // A null reply, for example from a failed request, leaves the chart and the stored scores
        // as they are.
        if (syncData == null)
            return;

        try
        {
            JSONArray arr = new JSONArray(syncData);
            int status = StatusDecoder.getStatus(arr.getString(0));

            // Only a decoded status of 0 updates the scores; any other status is ignored without
            // logging.
            if (status == 0)
            {
                JSONObject subjectScoreList = new JSONObject(arr.getString(1));
                subjectScores = new HashMap<>();
                Iterator<String> subjects = subjectScoreList.keys();

                while(subjects.hasNext())
                {
                    String subject = subjects.next();
                    // Example: an entry "数学": "85" puts 数学 = 85 in subjectScores and stores 85
                    // under the key 数学; a score that is not a whole number throws, and the catch
                    // below handles it.
                    Integer score = new Integer(subjectScoreList.getString(subject));
                    subjectScores.put(subject, score);
                    PrefsManager.getInstance().setInt(subject, score);
                }

                // Called once after the loop, so all scores parsed in this reply are committed
                // together.
                PrefsManager.getInstance().commit(); // persist the scores

                // Rebuilds the chart, which now reads subjectScores because radarReady is true.
                setupRadarChart();
            }
        }catch(Exception e)
        {
            // Any parse failure is only logged. If it happens partway through the loop,
            // subjectScores keeps the entries parsed so far and the chart is not rebuilt.
            Logger.verbose(LOG_TAG,
                    "setBundle error: " + e.toString());
        }
    }
}
