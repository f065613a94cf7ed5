/*
 * Runs the standalone find-a-teacher screen: onCreate sets up the views and a filter, then
 * refreshTeachers starts a fetch thread that is given a Handler and an update runnable for the
 * result. Paging, pull-to-refresh, scrolling and the load-more button are handled by helper
 * classes that read and write this activity's fields through the static accessors, such as the
 * page number, the raw responses and the adapter. A confirmed filter change resets page to 0 and
 * reloads only the list, while a tap on the empty text reloads the whole page. Each load builds
 * its Handler on the calling thread, so loads must be started from the UI thread.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.view.TopTip;

import java.util.List;

import unnamed.AnalyticsUtils;
import unnamed.DialogActionListener;
import unnamed.DisplayUtils;
import unnamed.StagePopupController;
import unnamed.TeacherBinder;
import unnamed.TeacherFilter;
import unnamed.TeacherRecommendController;
import unnamed.TeachersListAdapter;
import unnamed.TeachersMainDataThread;
import unnamed.TeachersMainFetchThread;
import unnamed.TeachersMainLoadMoreListener;
import unnamed.TeachersMainLoadTask;
import unnamed.TeachersMainRefreshListener;
import unnamed.TeachersMainScrollListener;
import unnamed.TeachersMainUpdateRunnable;

/**
 * 找老师(单独页面): 辅导过和关注的老师、横幅, 以及按年级、学科和排序筛选、分页的老师列表。
 */
public class TeachersMainActivity extends BackActionBarActivity implements View.OnClickListener {
    /**
     * Public so other classes can bind a teacher's request button; each bind builds a controller
     * from this screen's filter and extraData.
     */
    public TeacherBinder listener = new TeacherActionListener();

    /**
     * One filter object, read for grade and subject by the popup and by every request.
     */
    private TeacherFilter filter;
    private WhiteBoardExtraData extraData;
    /**
     * Index of the list page to load; 0 is the first page, and it is set back to 0 when the filter
     * changes.
     */
    private int page = 0;
    /**
     * Cells per grid row, fixed in onCreate; for example, with a 1080 px screen where 40dp is 120
     * px and 58dp is 174 px, (1080 - 120) / 174 = 5, because integer division drops the remainder.
     */
    private int gridColumns;
    /**
     * response and homeJson hold raw fetched text that the helper classes store and read back
     * through the accessors; nothing here parses them.
     */
    private String response;
    private String homeJson;
    private List<Teacher> teachers;
    private TeachersListAdapter adapter;
    private boolean listFitsScreen;

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private ImageView backToTopView;
    private TopTip loadingView;
    private TextView emptyView;
    private TextView gradeFilterText;
    private TextView sortFilterText;
    private StagePopupController filterPopup;

    // Accessors used by the thread, runnable and listener classes of this screen.
    public static TeacherFilter getFilter(TeachersMainActivity activity) {
        return activity.filter;
    }

    public static int getPage(TeachersMainActivity activity) {
        return activity.page;
    }

    public static void setPage(TeachersMainActivity activity, int page) {
        activity.page = page;
    }

    public static int getGridColumns(TeachersMainActivity activity) {
        return activity.gridColumns;
    }

    public static String getResponse(TeachersMainActivity activity) {
        return activity.response;
    }

    public static void setResponse(TeachersMainActivity activity, String response) {
        activity.response = response;
    }

    public static String getHomeJson(TeachersMainActivity activity) {
        return activity.homeJson;
    }

    public static void setHomeJson(TeachersMainActivity activity, String homeJson) {
        activity.homeJson = homeJson;
    }

    public static void setTeachers(TeachersMainActivity activity, List<Teacher> teachers) {
        activity.teachers = teachers;
    }

    public static TeachersListAdapter getAdapter(TeachersMainActivity activity) {
        return activity.adapter;
    }

    public static void setAdapter(TeachersMainActivity activity, TeachersListAdapter adapter) {
        // The adapter receives this screen's extraData before it is stored, so extraData must
        // already be set; onCreate sets it before any fetch starts.
        adapter.setExtraData(activity.extraData);
        activity.adapter = adapter;
    }

    public static void setListFitsScreen(TeachersMainActivity activity, boolean fits) {
        activity.listFitsScreen = fits;
    }

    /**
     * Returns the activity itself for helpers that need a Context.
     */
    public static Context getContext(TeachersMainActivity activity) {
        return activity;
    }

    public static ListView getListView(TeachersMainActivity activity) {
        return activity.listView;
    }

    public static PullToRefreshListView getRefreshListView(TeachersMainActivity activity) {
        return activity.refreshListView;
    }

    public static ImageView getBackToTopView(TeachersMainActivity activity) {
        return activity.backToTopView;
    }

    public static TopTip getLoadingView(TeachersMainActivity activity) {
        return activity.loadingView;
    }

    public static TextView getEmptyView(TeachersMainActivity activity) {
        return activity.emptyView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teachers_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.teachers_main_title));
        extraData = getIntent().getParcelableExtra("wbExtraData");
        // A missing extra gives null, so the default keeps extraData non-null for the adapter and
        // the request controllers.
        if (extraData == null) {
            extraData = new WhiteBoardExtraData();
        }
        // Built once; the popup and each request controller read this same object.
        filter = new TeacherFilter(false);
        filter.enableAllOption(true);
        // As many 58dp cells as fit in the screen width less 40dp of margin.
        gridColumns = (DisplayUtils.getScreenWidth(this) - ObtezoUtils.dpToPx(40)) / ObtezoUtils.dpToPx(58);

        refreshListView = (PullToRefreshListView) findViewById(R.id.teachers_main_list);
        // BOTH lets the list be pulled at the top and at the bottom, and both pulls go to
        // TeachersMainRefreshListener.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new TeachersMainRefreshListener(this));
        // The scroll listener goes on the inner ListView, which is also the view that back-to-top
        // scrolls.
        listView = refreshListView.getRefreshableView();
        listView.setOnScrollListener(new TeachersMainScrollListener(this));
        backToTopView = (ImageView) findViewById(R.id.teachers_main_back_to_top);
        backToTopView.setOnClickListener(this);
        // The loading bar is built here and put in its place in the layout.
        loadingView = new TopTip(this);
        loadingView.setStatusHits(getString(R.string.title_loading));
        ((ViewGroup) findViewById(R.id.teachers_main_loading)).addView(loadingView);
        emptyView = (TextView) findViewById(R.id.teachers_main_empty);
        emptyView.setOnClickListener(this);
        gradeFilterText = (TextView) findViewById(R.id.teachers_main_filter_grade);
        sortFilterText = (TextView) findViewById(R.id.teachers_main_filter_sort);
        findViewById(R.id.teachers_main_load_more).setOnClickListener(new TeachersMainLoadMoreListener(this));

        // The bar is shown before the first fetch starts, so the screen is not blank while it
        // runs.
        loadingView.show();
        refreshTeachers();
    }

    /**
     * Loads the whole page again: the tutored and followed teachers, banners and the first
     * teachers.
     */
    public void refreshTeachers() {
        // new Handler() binds to the calling thread's Looper, so call this only from the UI
        // thread, as onCreate and onClick do.
        new TeachersMainFetchThread(this, new Handler(), new TeachersMainUpdateRunnable(this)).start();
    }

    /**
     * Loads the current page of the teacher list.
     */
    public void loadTeachers() {
        // Callers set page first, because whatever page is current is the one loaded;
        // FilterCallback sets it to 0.
        new TeachersMainDataThread(this, new Handler(), new TeachersMainLoadTask(this)).start();
    }

    private void showFilter(boolean levelPanel) {
        // Built on first use and then reused, so it keeps the adapter and views passed to it here.
        if (filterPopup == null) {
            filterPopup = new StagePopupController(this, filter, gradeFilterText, gradeFilterText, sortFilterText, adapter);
        }
        // The callback is set again each time the popup opens.
        filterPopup.setCallback(new FilterCallback());
        // true opens the level panel at the grade now in the filter; false opens the subject
        // panel.
        if (levelPanel) {
            filterPopup.setStage(filter.getGradeStr());
            filterPopup.showLevelPanel();
        } else {
            filterPopup.showSubjectPanel();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.teachers_main_back_to_top) {
            // Jumps straight to row 0, with no smooth scroll.
            listView.setSelection(0);
        } else if (view.getId() == R.id.teachers_main_empty) {
            // Shows a progress dialog and reloads the whole page, not just the list.
            showProgress(getString(R.string.title_loading));
            refreshTeachers();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so no popup window stays open over a finished activity.
        if (filterPopup != null) {
            filterPopup.dismiss();
        }
        super.onDestroy();
    }

    /**
     * A changed filter starts the list again from its first page.
     */
    class FilterCallback implements DialogActionListener {
        @Override
        public void onConfirm() {
            // Reset first, because loadTeachers fetches whatever page is current.
            page = 0;
            showProgress(getString(R.string.title_refreshing));
            loadTeachers();
        }

        @Override
        public void onCancel() {
            // Clearing the selected state of both texts makes neither look active after the popup
            // closes without a change.
            gradeFilterText.setSelected(false);
            sortFilterText.setSelected(false);
        }
    }

    /**
     * The list's filter row: its first text picks subject and type, the second the order.
     */
    public class TeacherCallback implements TeachersListAdapter.TeacherListListener {
        @Override
        public void onFirstItemClick() {
            showFilter(true);
        }

        @Override
        public void onSecondItemClick() {
            showFilter(false);
        }

        @Override
        public void onGuideDismissed() {
            // Only records an analytics event, with this activity as context.
            AnalyticsUtils.trackEvent("teachers_guide_dismissed", TeachersMainActivity.this);
        }
    }

    /**
     * The request button of a teacher asks that teacher for a lesson.
     */
    public class TeacherActionListener implements TeacherBinder {
        @Override
        public void bind(Teacher teacher, Button button) {
            // A new controller per call reads the filter's grade and subject at that moment, so a
            // request follows the latest filter choice.
            TeacherRecommendController controller = new TeacherRecommendController(TeachersMainActivity.this, 1,
                    button, teacher, extraData, filter.getGradeStr(), filter.getSubjectStr(), false, null);
            controller.requestTeacher(TeachersMainActivity.this, 3, 0);
        }
    }
}
