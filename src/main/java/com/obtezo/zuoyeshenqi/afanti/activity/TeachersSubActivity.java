/*
 * Shows one paged list of teachers, the kind picked by the traing_or_att extra, with two tab
 * buttons that open a shared filter popup. loadTeachers records the page and starts a fetch
 * thread; ShowPageTask then applies the result through TeachersSubUpdateRunnable and closes the
 * pull-to-refresh. The thread, the refresh listener and the tab callbacks work on this activity's
 * fields through the static accessors, such as page, responseJson, teachers and adapter. A filter
 * change goes through refreshTeachers, which starts over at page 0.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.view.TopTip;

import java.util.List;

import unnamed.StagePopupController;
import unnamed.TeacherAdapter;
import unnamed.TeacherBinder;
import unnamed.TeacherFilter;
import unnamed.TeacherRecommendController;
import unnamed.TeachersSubFetchThread;
import unnamed.TeachersSubRefreshListener;
import unnamed.TeachersSubSecondTabCallback;
import unnamed.TeachersSubTabCallback;
import unnamed.TeachersSubUpdateRunnable;

/**
 * 全部辅导过的老师(traing_or_att 1)或关注的老师(traing_or_att 2), 分页, 可按学科、类型和排序筛选。
 */
public class TeachersSubActivity extends ChargeBaseActivity implements View.OnClickListener {
    /**
     * Never null after onCreate, because an absent extra is replaced by an empty
     * WhiteBoardExtraData.
     */
    public WhiteBoardExtraData extraData;

    /**
     * Which teachers the list holds, as the traing_or_att extra gives it (1 when absent); the
     * helpers read it through getSubjectId.
     */
    private int teacherType;
    private int page = 0;
    private String responseJson;
    private List<Teacher> teachers;
    private TeacherAdapter adapter;
    private TeacherFilter filter;
    /**
     * Starts TRUE because onCreate begins a load at once; the helpers change it through
     * setLoading.
     */
    private Boolean loading = Boolean.TRUE;

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private TopTip loadingView;
    private TextView emptyView;
    private Button tabButton;
    private Button secondTabButton;
    private StagePopupController filterPopup;

    // Accessors used by the thread, runnable and listener classes of this screen.
    public static TeacherFilter getFilter(TeachersSubActivity activity) {
        return activity.filter;
    }

    /**
     * Returns teacherType, the traing_or_att value, under this name.
     */
    public static int getSubjectId(TeachersSubActivity activity) {
        return activity.teacherType;
    }

    public static int getPage(TeachersSubActivity activity) {
        return activity.page;
    }

    public static void setPage(TeachersSubActivity activity, int page) {
        activity.page = page;
    }

    public static String getResponseJson(TeachersSubActivity activity) {
        return activity.responseJson;
    }

    public static void setResponseJson(TeachersSubActivity activity, String responseJson) {
        activity.responseJson = responseJson;
    }

    public static List<Teacher> getTeachers(TeachersSubActivity activity) {
        return activity.teachers;
    }

    public static void setTeachers(TeachersSubActivity activity, List<Teacher> teachers) {
        activity.teachers = teachers;
    }

    public static TeacherAdapter getAdapter(TeachersSubActivity activity) {
        return activity.adapter;
    }

    public static void setAdapter(TeachersSubActivity activity, TeacherAdapter adapter) {
        activity.adapter = adapter;
    }

    public static void setLoading(TeachersSubActivity activity, Boolean loading) {
        activity.loading = loading;
    }

    public static Context getContext(TeachersSubActivity activity) {
        return activity;
    }

    public static ListView getListView(TeachersSubActivity activity) {
        return activity.listView;
    }

    public static TopTip getLoadingView(TeachersSubActivity activity) {
        return activity.loadingView;
    }

    public static TextView getEmptyView(TeachersSubActivity activity) {
        return activity.emptyView;
    }

    public static Button getTabButton(TeachersSubActivity activity) {
        return activity.tabButton;
    }

    public static Button getSecondTabButton(TeachersSubActivity activity) {
        return activity.secondTabButton;
    }

    /**
     * A changed filter starts again from the first page.
     */
    public static void refreshTeachers(TeachersSubActivity activity) {
        // Uses a progress dialog, unlike the first load in onCreate, which relies on the loading
        // bar.
        activity.showProgress(activity.getString(R.string.title_refreshing));
        activity.page = 0;
        activity.loadTeachers(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teachers_sub;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extraData = getIntent().getParcelableExtra("wbExtraData");
        if (extraData == null) {
            extraData = new WhiteBoardExtraData();
        }
        teacherType = getIntent().getIntExtra("traing_or_att", 1);
        // Only 2 gives the attention title; 1 and every other value give the training title.
        setTitle(getString(teacherType == 2 ? R.string.teachers_sub_attention_title : R.string.teachers_sub_training_title));

        filter = new TeacherFilter(true);
        filter.enableAllOption(true);

        refreshListView = (PullToRefreshListView) findViewById(R.id.teachers_sub_list);
        // BOTH lets the list be pulled at the top and at the bottom, and both pulls go to
        // TeachersSubRefreshListener.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new TeachersSubRefreshListener(this));
        listView = refreshListView.getRefreshableView();
        // The loading bar is built here and put in its place in the layout.
        loadingView = new TopTip(this);
        loadingView.setStatusHits(getString(R.string.title_loading));
        ((ViewGroup) findViewById(R.id.teachers_sub_loading)).addView(loadingView);
        emptyView = (TextView) findViewById(R.id.teachers_sub_empty);
        tabButton = (Button) findViewById(R.id.teachers_sub_tab);
        secondTabButton = (Button) findViewById(R.id.teachers_sub_second_tab);
        tabButton.setOnClickListener(this);
        secondTabButton.setOnClickListener(this);

        // The loading bar, not a dialog, covers the first load of page 0.
        loadingView.show();
        loadTeachers(0);
    }

    /**
     * Fetches the given page off the UI thread; page 0 replaces the list, later pages add to it.
     */
    public void loadTeachers(int page) {
        // Stored before the thread starts, so any getPage call during the fetch sees the page
        // asked for.
        this.page = page;
        // page == 0 is passed as the flag for a fresh list; the Handler is made on the calling
        // thread, so call this only from the UI thread.
        new TeachersSubFetchThread(this, page == 0, new Handler(), new ShowPageTask()).start();
    }

    /**
     * Shows the fetched page and ends the pull-to-refresh, which runs whichever way it ended.
     */
    class ShowPageTask implements Runnable {
        /**
         * Created along with the task, so each load gets its own update runnable.
         */
        final Runnable update = new TeachersSubUpdateRunnable(TeachersSubActivity.this);

        @Override
        public void run() {
            // The update runs before onRefreshComplete, so the refresh header closes over rows
            // that are already in place.
            update.run();
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View view) {
        // Built on the first tap with the adapter of that moment, then reused for later taps.
        if (filterPopup == null) {
            filterPopup = new StagePopupController(this, filter, tabButton, tabButton, secondTabButton, adapter);
        }
        if (view.getId() == R.id.teachers_sub_tab) {
            // Only the tapped tab is marked selected.
            tabButton.setSelected(true);
            secondTabButton.setSelected(false);
            // Each tab installs its own callback before its panel opens, so a confirm reaches the
            // handler for the tab that opened it.
            filterPopup.setCallback(new TeachersSubTabCallback(this));
            // The level panel opens at the grade now in the filter.
            filterPopup.setStage(filter.getGradeStr());
            filterPopup.showLevelPanel();
        } else if (view.getId() == R.id.teachers_sub_second_tab) {
            tabButton.setSelected(false);
            secondTabButton.setSelected(true);
            filterPopup.setCallback(new TeachersSubSecondTabCallback(this));
            filterPopup.showSubjectPanel();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the popup window is not left open over the finished
        // activity.
        if (filterPopup != null) {
            filterPopup.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The request button of a row asks that teacher for a lesson.
     */
    public class TeacherSubListener implements TeacherBinder {
        @Override
        public void bind(Teacher teacher, Button button) {
            // A new controller per call reads grade and subject from the filter at that moment, so
            // a request follows the latest filter choice.
            TeacherRecommendController controller = new TeacherRecommendController(TeachersSubActivity.this, 2,
                    button, teacher, extraData, filter.getGradeStr(), filter.getSubjectStr(), false, null);
            controller.requestTeacher(TeachersSubActivity.this, 3, 0);
        }
    }
}
