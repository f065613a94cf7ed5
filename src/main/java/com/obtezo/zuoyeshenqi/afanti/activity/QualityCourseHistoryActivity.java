/*
 * Lists the finished quality lessons for replay and evaluation, grouped by day like the booked
 * list. reloadHistory shows a progress dialog and starts a fetch thread with a Handler and a list
 * updater. The thread, updater and listeners read and write this screen's paging state through the
 * static accessors. The page token, the last day and the set of headed days are kept across pages,
 * so headers are not repeated. An evaluation that comes back with RESULT_OK marks the selected
 * lesson as commented.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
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
import unnamed.QualityCourseHistoryClickListener;
import unnamed.QualityCourseHistoryFetchThread;
import unnamed.QualityCourseHistoryListUpdater;
import unnamed.QualityCourseHistoryRefreshListener;

/**
 * 历史课程: 上完的精品课按日期分组, 可回放和评价。
 */
public class QualityCourseHistoryActivity extends BackActionBarActivity {
    /**
     * Same request code as on the booked list; only results with this code change the adapter.
     */
    private static final int REQUEST_EVALUATION = 1001;

    public QualityCourseListResult courseListResult;
    public List<QualityCourse> courseList = new ArrayList<QualityCourse>();

    /**
     * Token for the next page, kept between fetches and set by the classes outside through
     * setPageToken.
     */
    private String pageToken;
    private String lastDayTime = "";
    /**
     * Every day that has a header so far. It is not cleared here; whoever reloads from the top
     * must do so.
     */
    private Set<String> dayTimes = new HashSet<String>();
    private CourseListAdapter adapter;

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private ImageButton backButton;

    // Accessors used by the thread, runnable and listener classes of this screen.
    public static void reloadHistory(QualityCourseHistoryActivity activity) {
        activity.showProgress(activity.getString(R.string.title_loading));
        // The Handler is made on the calling thread, the UI thread in onCreate, so the updater it
        // serves can touch the list views.
        new QualityCourseHistoryFetchThread(activity, new Handler(), new QualityCourseHistoryListUpdater(activity)).start();
    }

    public static String getPageToken(QualityCourseHistoryActivity activity) {
        return activity.pageToken;
    }

    public static void setPageToken(QualityCourseHistoryActivity activity, String pageToken) {
        activity.pageToken = pageToken;
    }

    public static String getLastDayTime(QualityCourseHistoryActivity activity) {
        return activity.lastDayTime;
    }

    public static void setLastDayTime(QualityCourseHistoryActivity activity, String lastDayTime) {
        activity.lastDayTime = lastDayTime;
    }

    public static Set<String> getDayTimes(QualityCourseHistoryActivity activity) {
        return activity.dayTimes;
    }

    public static CourseListAdapter getAdapter(QualityCourseHistoryActivity activity) {
        return activity.adapter;
    }

    public static void setAdapter(QualityCourseHistoryActivity activity, CourseListAdapter adapter) {
        activity.adapter = adapter;
    }

    public static PullToRefreshListView getPullToRefreshListView(QualityCourseHistoryActivity activity) {
        return activity.pullToRefreshListView;
    }

    public static ListView getListView(QualityCourseHistoryActivity activity) {
        return activity.listView;
    }

    public static ImageButton getBackButton(QualityCourseHistoryActivity activity) {
        return activity.backButton;
    }

    /**
     * Puts a day header (type 1) before the first lesson of each day not seen yet; the days seen
     * are added to dayTimes.
     */
    public List<QualityCourse> insertDayHeaders(List<QualityCourse> courses, Collection<String> dayTimes) {
        // A new day gets its header just once across calls: with {d1} already in dayTimes, lessons
        // on d1 then d2 give d1-lesson, header d2, d2-lesson. Lessons with a null day pass through
        // without a header.
        List<QualityCourse> rows = new ArrayList<QualityCourse>();
        for (QualityCourse course : courses) {
            if (course.lesson_day_time != null && !dayTimes.contains(course.lesson_day_time)) {
                // Adding here, in the caller's collection, is what carries the seen days over to
                // the next page.
                dayTimes.add(course.lesson_day_time);
                QualityCourse header = new QualityCourse();
                header.type = 1;
                header.lesson_day_time = course.lesson_day_time;
                rows.add(header);
            }
            rows.add(course);
        }
        return rows;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quality_course_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.quality_course_history_title));
        // Despite its name, this is the retry view of the history layout.
        backButton = (ImageButton) findViewById(R.id.quality_course_history_retry);
        backButton.setOnClickListener(new QualityCourseHistoryClickListener(this));
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.quality_course_history_list);
        // Pulling works at both ends, so one listener serves both refresh and load-more.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new QualityCourseHistoryRefreshListener(this));
        listView = pullToRefreshListView.getRefreshableView();
        // Starts the first load only after the list and its listener are in place.
        reloadHistory(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignored when no adapter exists yet, since there is no selected lesson to mark.
        if (requestCode == REQUEST_EVALUATION && resultCode == Activity.RESULT_OK && adapter != null) {
            adapter.markSelectedCommented();
        }
    }
}
