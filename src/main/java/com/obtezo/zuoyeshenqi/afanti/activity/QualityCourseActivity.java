/*
 * Shows the booked quality lessons as one list, with a day header above each new day.
 * reloadCourses shows a progress dialog and starts a fetch thread, which gets a Handler and a list
 * updater. The thread, updater, listeners and the scroll-to-top runnable reach this screen's state
 * through the static accessors: the page token, the last day shown, the set of days that already
 * have a header, and the adapter. scheduleRefresh delays one reload, and onDestroy cancels it. The
 * evaluation result marks the selected lesson as commented.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.pojo.QualityCourse;
import com.obtezo.zuoyeshenqi.afanti.pojo.QualityCourseListResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.CourseListAdapter;
import unnamed.QualityCourseClickListener;
import unnamed.QualityCourseFetchThread;
import unnamed.QualityCourseListUpdater;
import unnamed.QualityCourseRefreshListener;
import unnamed.QualityCourseScrollToTopRunnable;

/**
 * 精品课: 已约的课按日期分组, 可预习课件、开始上课; 上完的课可回放和评价。
 */
public class QualityCourseActivity extends BackActionBarActivity {
    /**
     * Request code checked in onActivityResult; a result with any other code is ignored here.
     */
    private static final int REQUEST_EVALUATION = 1001;

    public QualityCourseListResult courseListResult;
    public List<QualityCourse> courseList = new ArrayList<QualityCourse>();

    /**
     * Paging state read and written only through getPageToken and setPageToken.
     */
    private String pageToken;
    private String lastDayTime = "";
    /**
     * Days that already have a header row. It is kept across pages, so a page that continues the
     * last day gets no second header.
     */
    private Set<String> dayTimes = new HashSet<String>();
    private CourseListAdapter adapter;

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private LinearLayout container;
    private ImageButton backButton;

    private Handler refreshHandler = new Handler();
    /**
     * One runnable instance is reused, so removeCallbacks in scheduleRefresh and onDestroy can
     * find it.
     */
    private Runnable refreshTask = new QualityCourseScrollToTopRunnable(this);

    // Accessors used by the thread, runnable and listener classes of this screen.
    public static void reloadCourses(QualityCourseActivity activity) {
        // The progress dialog is shown before the thread starts. The new Handler is bound to the
        // calling thread, which is the UI thread when this runs from onCreate.
        activity.showProgress(activity.getString(R.string.title_loading));
        new QualityCourseFetchThread(activity, new Handler(), new QualityCourseListUpdater(activity)).start();
    }

    public static String getPageToken(QualityCourseActivity activity) {
        return activity.pageToken;
    }

    public static void setPageToken(QualityCourseActivity activity, String pageToken) {
        activity.pageToken = pageToken;
    }

    public static String getLastDayTime(QualityCourseActivity activity) {
        return activity.lastDayTime;
    }

    public static void setLastDayTime(QualityCourseActivity activity, String lastDayTime) {
        activity.lastDayTime = lastDayTime;
    }

    public static Set<String> getDayTimes(QualityCourseActivity activity) {
        return activity.dayTimes;
    }

    public static CourseListAdapter getAdapter(QualityCourseActivity activity) {
        return activity.adapter;
    }

    public static void setAdapter(QualityCourseActivity activity, CourseListAdapter adapter) {
        activity.adapter = adapter;
    }

    public static PullToRefreshListView getPullToRefreshListView(QualityCourseActivity activity) {
        return activity.pullToRefreshListView;
    }

    public static ListView getListView(QualityCourseActivity activity) {
        return activity.listView;
    }

    public static LinearLayout getContainer(QualityCourseActivity activity) {
        return activity.container;
    }

    public static ImageButton getBackButton(QualityCourseActivity activity) {
        return activity.backButton;
    }

    /**
     * Puts a day header (type 1) before the first lesson of each day not seen yet; the days seen
     * are added to dayTimes.
     */
    public List<QualityCourse> insertDayHeaders(List<QualityCourse> courses, Collection<String> dayTimes) {
        // Example: lessons A and B on day d1 and C on d2, with an empty set, give header d1, A, B,
        // header d2, C, and leave the set as {d1, d2}. A lesson with a null day never gets a
        // header, and every lesson is kept in its order.
        List<QualityCourse> rows = new ArrayList<QualityCourse>();
        for (QualityCourse course : courses) {
            if (course.lesson_day_time != null && !dayTimes.contains(course.lesson_day_time)) {
                dayTimes.add(course.lesson_day_time);
                QualityCourse header = new QualityCourse();
                // Type 1 marks the row as a header; it carries only the day and no lesson data.
                header.type = 1;
                header.lesson_day_time = course.lesson_day_time;
                rows.add(header);
            }
            rows.add(course);
        }
        return rows;
    }

    /**
     * Reloads the list from the top once a lesson is about to open, so its button turns on.
     */
    public void scheduleRefresh(int seconds) {
        // Only one reload is ever pending, so a shorter new delay replaces an older one.
        refreshHandler.removeCallbacks(refreshTask);
        // Multiplying by a long keeps large delays from overflowing int: 90 seconds becomes 90000
        // ms.
        refreshHandler.postDelayed(refreshTask, seconds * 1000L);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quality_course;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.quality_course_title));
        setRightText(getString(R.string.quality_course_history_title));
        container = (LinearLayout) findViewById(R.id.quality_course_container);
        // Despite its name, this button is the retry view of the layout, and its click listener is
        // set right here.
        backButton = (ImageButton) findViewById(R.id.quality_course_retry);
        backButton.setOnClickListener(new QualityCourseClickListener(this));
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.quality_course_list);
        // BOTH lets the list be pulled at the top and at the bottom; the refresh listener handles
        // both ends.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new QualityCourseRefreshListener(this));
        listView = pullToRefreshListView.getRefreshableView();
        // Runs last, after the list and listeners exist, because the fetch result fills this list.
        reloadCourses(this);
    }

    /**
     * The right text of the action bar opens the finished lessons.
     */
    @Override
    public void onLoadStart() {
        startActivity(new Intent(this, QualityCourseHistoryActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The adapter can still be null if no page has been shown yet; then the result is dropped.
        if (requestCode == REQUEST_EVALUATION && resultCode == Activity.RESULT_OK && adapter != null) {
            adapter.markSelectedCommented();
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending reload keeps it from running on a screen that is gone.
        refreshHandler.removeCallbacks(refreshTask);
        super.onDestroy();
    }
}
