/*
 * Shows a pull-to-refresh list of daily study records, with a header describing one record and a
 * bar in each row scaled against the longest duration loaded so far. setUpHistoryList wires the
 * list, the paging controller and the listener classes, then starts a refresh from the top. Data
 * comes back through the HistoryCallback methods, where pageIndex tells a first load from a later
 * page. The records list backs the adapter and is exposed, together with selectedIndex, through
 * static accessors; selectedIndex picks the row drawn at full opacity. maxDuration only grows, so
 * bar widths stay relative to the longest day seen.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obtezo.zuoyeshenqi.afanti.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.PullRefreshStarter;

import unnamed.StudyClockHistoryRefreshListener;
import unnamed.StudyClockHistoryPullModeListener;
import unnamed.StudyClockHistoryItemClickListener;
import unnamed.SkinBaseAdapter;
import unnamed.StudyClockManager;
import unnamed.StudyRecord;
import unnamed.DisplayUtils;
import unnamed.PagedListController;
import unnamed.ToastUtil2;

/**
 * 学习时钟的历史记录界面
 */
public class StudyClockHistoryActivity extends BackActionBarActivity implements StudyClockManager.HistoryCallback {
    private static final int PAGE_SIZE = 5;
    private PullToRefreshListView listView;
    private List<StudyRecord> records = new ArrayList<>();
    private HistoryAdapter adapter;
    /**
     * Starts at 0 and is raised in onResult whenever a response reports a larger maximum;
     * createView divides by it.
     */
    private int maxDuration = 0;
    /**
     * Stores and returns the new index but does not redraw the list; rows pick up the new
     * selection the next time they are drawn.
     */
    public static int setSelectedIndex(StudyClockHistoryActivity activity,int selectedIndex) {
       activity.selectedIndex = selectedIndex;
        return activity.selectedIndex;
    }

    private int selectedIndex = 0;

    /**
     * 获取数据表
     *
     * @param activity 当前活动
     * @return 数据返回
     */
    public static List<StudyRecord> getRecords(StudyClockHistoryActivity activity) {
        return activity.records;
    }

    /**
     * 用当前的标题项来填充头
     *
     * @param studyRecord 学习记录
     */
    private void updateHeader(StudyRecord studyRecord) {
        //控件初始化完成前直接退出
        if (studyRecord == null || headerDateText == null || headerDurationText == null) {
            return;
        }
        // The view held as headerDateText receives the formatted duration, and headerDurationText
        // receives the caption below.
        headerDateText.setText(StudyClockManager.getInstance(this).formatDuration(studyRecord.getDuration()));

        Calendar calendar = Calendar.getInstance();
        // Today is formatted as yyyyMMdd and compared with the record's date string; a match gives
        // the "today" caption, and anything else builds a month/day caption.
        String currentDate = DateFormat.format("yyyyMMdd", calendar).toString();
        if (TextUtils.equals(currentDate, studyRecord.getDate())) {
            headerDurationText.setText("今日学习总时长");
        } else {
            headerDurationText.setText(studyRecord.getMonth() + "月" + studyRecord.getDay() + "日学习总时长");
        }
    }
    /**
     * 根据提供的记录重写头信息
     *
     * @param monthRecord 学习记录
     */
    public static void updateHeaderFor(StudyClockHistoryActivity activity,StudyRecord monthRecord) {
        activity.updateHeader(monthRecord);
    }
    //头部显示的时长
    private TextView headerDateText;
    //头部显示的日期说明
    private TextView headerDurationText;
    //分页加载控制
    private PagedListController<StudyRecord> loadMoreHelper;
    //首次加载
    private static final int LOAD_FIRST = 1;
    //加载更多
    private static final int LOAD_MORE = 2;

    private Handler handler = new Handler();


    /**
     * 获取列表视图
     */
    public static PullToRefreshListView getListView(StudyClockHistoryActivity activity) {
        return activity.listView;
    }

    /**
     * 获取适配器
     */
    public static HistoryAdapter getAdapter(StudyClockHistoryActivity activity) {
        return activity.adapter;
    }

    /**
     * 初始化基本元素
     */
    private void setUpHistoryList() {
        headerDateText = (TextView) findViewById(R.id.history_item_date);
        headerDurationText = (TextView) findViewById(R.id.history_item_duration);
        listView = (PullToRefreshListView) findViewById(R.id.history_list_view);
        // Wraps the list so that loading more can be switched off once a later page has nothing
        // new.
        loadMoreHelper = new PagedListController<>(listView);
        listView.setOnRefreshListener(new StudyClockHistoryRefreshListener(this));

        // Both pull directions are allowed at first; onResult narrows this to PULL_FROM_END after
        // the first load and to DISABLED when paging runs out.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        loadMoreHelper.setLoadingEnabled(true);
        adapter = new HistoryAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnLastItemVisibleListener(new StudyClockHistoryPullModeListener(this));
        listView.setOnItemClickListener(new StudyClockHistoryItemClickListener(this));
        // Triggers the initial load as a pull-from-start refresh.
        PullRefreshStarter.setRefreshing(listView, PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * 获取选中的索引
     */
    public static int getSelectedIndex(StudyClockHistoryActivity activity) {
        return activity.selectedIndex;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_clock_history;
    }

    @Override
    public void onError(int error) {
        ToastUtil2.showLong("网络异常,请重试");
        // Ends the refresh indicator so the list can be pulled again; already loaded records are
        // kept.
        listView.onRefreshComplete();
    }

    /**
     * 处理返回的历史记录
     *
     * @param studyRecords 学习记录
     * @param pageIndex    加载类型
     * @param maxDuration  最大时长
     */
    @Override
    public void onResult(List<StudyRecord> studyRecords, int pageIndex, int maxDuration) {
        // The refresh indicator is ended first, so it stops even when the response is empty and
        // the method returns early.
        listView.onRefreshComplete();
        if (studyRecords == null || studyRecords.isEmpty()) {
            return;
        }
        if (this.maxDuration < maxDuration) {
            this.maxDuration = maxDuration;
        }
        if (pageIndex == LOAD_FIRST) {
            // A first load appends to the list rather than replacing it, and the header shows the
            // first record.
            records.addAll(studyRecords);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            updateHeader(records.get(0));
        } else if (pageIndex == LOAD_MORE) {
            // A later page drops its first element before appending. For example, a page of 5 adds
            // 4 rows, while a page of 1 adds nothing and switches off pulling and further loading.
            if (studyRecords.size() > 1) {
                studyRecords.remove(0);
                records.addAll(studyRecords);
            } else {
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
                loadMoreHelper.setLoadingEnabled(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("历史记录");

        setUpHistoryList();
    }

    /**
     * 历史适配器
     */
    public class HistoryAdapter extends SkinBaseAdapter {
        private BackActionBarActivity context;

        public HistoryAdapter(BackActionBarActivity context) {
            super(context);
            this.context = context;
        }

        /**
         * 创建视图
         */
        @Override
        public View createView(int position, View view, ViewGroup viewGroup) {
            // View-holder pattern: a new row is inflated and tagged with its holder, and a
            // recycled row reuses the holder from its tag.
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.layout_rank_item, null);

                holder = new ViewHolder();
                holder.dateText = (TextView) view.findViewById(R.id.history_date);
                holder.durationText = (TextView) view.findViewById(R.id.history_duration);
                holder.progressBar = (View) view.findViewById(R.id.progress_bar);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            StudyRecord record = (StudyRecord) getRecords(StudyClockHistoryActivity.this).get(position);
            holder.dateText.setText(record.getMonth() + "/" + record.getDay());
            holder.durationText.setText(StudyClockManager.getInstance(context).formatDuration(record.getDuration()));

            // The selected row's bar is fully opaque, and every other row's bar is drawn at 0.6
            // alpha.
            if (getSelectedIndex(StudyClockHistoryActivity.this) == position) {
                holder.progressBar.setAlpha(1);
            } else {
                holder.progressBar.setAlpha(0.6f);
            }
            // UNSPECIFIED specs measure each view at its natural size, so the measured text widths
            // can be subtracted below.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.durationText.measure(widthSpec, heightSpec);
            holder.dateText.measure(widthSpec, heightSpec);
            holder.progressBar.measure(widthSpec, heightSpec);
            // Room for the bar is the screen width minus 2×20 dp and 2×16 dp of padding and both
            // text widths. For example, at 3 px per dp on a 1080 px screen with texts of 150 and
            // 120 px: 1080 - 120 - 96 - 150 - 120 = 594 px.
            int totalWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(20, context) * 2 - DisplayUtils.dpToPx(16, context) * 2 - holder.durationText.getMeasuredWidth() - holder.dateText.getMeasuredWidth();
            // A fraction of the largest duration: 1800 against a maximum of 3600 gives 0.5, which
            // is 297 px of the 594 px above.
            float percentage = (float) record.getDuration() / maxDuration;

            int targetWidth;
            // Bars are never drawn narrower than 1 dp, so a very short day still shows a sliver.
            if (((int) (totalWidth * percentage)) < DisplayUtils.dpToPx(1, context)) {
                targetWidth = DisplayUtils.dpToPx(1, context);
            } else {
                targetWidth = (int) (totalWidth * percentage);
            }

            // valid marks a record whose bar has not animated yet. The bar grows from 0 over 1000
            // ms once, and the flag is then cleared so that redraws of a recycled row set the
            // width directly.
            if (record.valid) {
                ObjectAnimator animator = ObjectAnimator.ofInt(new WidthWrapper(holder.progressBar), "width", new int[]{0, targetWidth});
                animator.setDuration(1000);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
                record.valid = false;
            } else {
                holder.progressBar.getLayoutParams().width = targetWidth;
                holder.progressBar.requestLayout();
            }
            return view;
        }

        @Override
        public int getCount() {
            return getRecords(StudyClockHistoryActivity.this).size();
        }

        @Override
        public Object getItem(int position) {
            return getRecords(StudyClockHistoryActivity.this).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Gives ObjectAnimator a "width" property: each animation frame writes the layout width
         * and requests a new layout.
         */
        class WidthWrapper {
            private View v;

            public WidthWrapper(View v) {
                this.v = v;
            }

            public int getWidth() {
                return v.getLayoutParams().width;
            }

            public void setWidth(int width) {
                v.getLayoutParams().width = width;
                v.requestLayout();
            }
        }

        class ViewHolder {
            TextView dateText;
            TextView durationText;
            View progressBar;
        }
    }
}
