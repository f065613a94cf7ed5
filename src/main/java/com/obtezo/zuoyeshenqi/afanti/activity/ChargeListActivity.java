/*
 * Shows the user's charge records in a pull-to-refresh list, fetched in pages keyed by charge
 * time. RecordLoadTask fetches a page through ConnectionManager on a background thread, using
 * cursor 0 for the first page or the last record's charge time for the next. On the UI thread it
 * parses [status, data, records], stores remain_balance into UserInfo, appends records to indents
 * and refreshes the adapter, or switches to the empty or failed view. The loading flag is set in
 * onPreExecute and cleared in handleRecords, so loadRecords ignores calls while a task runs. Each
 * onResume rebuilds the list and starts again from cursor 0.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.utils.Indent;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AutoLoadMoreListener;
import unnamed.ChargeListLoadClickListener;
import unnamed.ChargeListRefreshListener;
import unnamed.ConnectionManager;
import unnamed.IndentAdapter;
import unnamed.Logger;
import unnamed.StatusDecoder;
import unnamed.ToastUtil2;

public class ChargeListActivity extends BackActionBarActivity {
    private static final String TAG = "ChargeListActivity";
    private static final int MODE_LOAD_MORE = 33;
    private static final int MODE_REFRESH = 34;
    private PullToRefreshListView listView;
    private LinearLayout emptyView;
    private ImageView emptyIcon;
    private TextView emptyText;
    /**
     * Balance in the unit returned by the server; it is passed through Indent.formatAmount before
     * being stored in UserInfo.
     */
    private int remainBalance;
    private IndentAdapter adapter;
    private List<Indent> indents;
    private AutoLoadMoreListener scrollHelper;
    /**
     * True from onPreExecute until handleRecords starts, guarding against overlapping loads.
     */
    private boolean loading = false;

    /**
     * Returns the live list, not a copy; the task appends to it through this accessor.
     */
    public static List getIndents(ChargeListActivity activity) {
        return activity.indents;
    }

    // 33 continues after the last loaded record, 34 reloads from the start
    private void loadRecords(int mode) {
        // Calls made while a task is running are dropped rather than queued.
        if (!this.loading) {
            if (mode == 33) {
                if ((this.indents != null) && (this.indents.size() > 0)) {
                    // The cursor is the charge time of the last loaded record; e.g. if the last
                    // record has time 1500, the next page is requested with 1500. An empty list
                    // falls back to 0.
                    long chargeTime = this.indents.get(-1 + this.indents.size()).getChargeTime();
                    new RecordLoadTask().execute(new Long[]{Long.valueOf(chargeTime)});
                } else {
                    new RecordLoadTask().execute(new Long[]{Long.valueOf(0L)});
                }
            }
            if (mode == 34) {
                // Refresh sends cursor 0, asking for the first page.
                new RecordLoadTask().execute(new Long[]{Long.valueOf(0L)});
            }
        }
    }

    public static void loadRecordsFor(ChargeListActivity activity, int mode) {
        activity.loadRecords(mode);
    }

    /**
     * Only acts when show is true; false changes nothing.
     */
    private void showEmptyView(boolean show) {
        if (show) {
            this.listView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On failure the empty view gets a different icon, its text is hidden, and it becomes
     * clickable through ChargeListLoadClickListener. On success the icon and "no records" text are
     * restored, the list is shown, and the click listener is removed.
     */
    private void updateEmptyState(boolean failed) {
        if (failed) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyIcon.setBackgroundResource(2130838017);
            this.emptyText.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
            this.emptyView.setOnClickListener(new ChargeListLoadClickListener(this));
            return;
        }
        this.emptyView.setVisibility(View.GONE);
        this.emptyIcon.setBackgroundResource(2130838373);
        this.emptyText.setText("暂无充值记录");
        this.listView.setVisibility(View.VISIBLE);
        this.emptyView.setOnClickListener(null);
    }

    private void findViews() {
        this.listView = ((PullToRefreshListView) findViewById(2131624099));
        this.emptyView = ((LinearLayout) findViewById(2131624096));
        this.emptyIcon = ((ImageView) findViewById(2131624097));
        this.emptyText = ((TextView) findViewById(2131624098));
    }

    private void initData() {
        // A fresh list on every resume discards records from earlier loads, so the first page
        // starts from an empty list.
        this.indents = new ArrayList();
        // BOTH enables pulling from either end of the list.
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        new RecordLoadTask().execute(new Long[]{Long.valueOf(0L)});
        initListeners();
    }

    private void initListeners() {
        initRefreshListener();
        initAutoLoadMore();
    }

    private void initRefreshListener() {
        this.listView.setOnRefreshListener(new ChargeListRefreshListener(this));
    }

    private void initAutoLoadMore() {
        // Wraps the list view; handleRecords calls resetLoading whenever a page with at least one
        // record arrives.
        this.scrollHelper = new AutoLoadMoreListener(this.listView);
    }

    /**
     * The adapter is created and attached only on the first call; later calls swap in the list and
     * notify, so the scroll position is kept.
     */
    private void updateAdapter() {
        if (this.adapter == null) {
            this.adapter = new IndentAdapter(this);
            this.adapter.setItems(this.indents);
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.setItems(this.indents);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2130903079;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("充值记录");
        findViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs initData on every resume, so returning to this screen reloads from the start.
        initData();
    }

    /**
     * Raw AsyncTask: doInBackground forwards to fetchRecords, and onPostExecute casts the result
     * to String for handleRecords.
     */
    public class RecordLoadTask extends AsyncTask {

        protected String fetchRecords(Long... params) {
            return ConnectionManager.getInstance().getChargeListData(params[0].longValue());
        }

        protected void handleRecords(String result) {
            super.onPostExecute(result);
            // The progress, refresh state and loading flag are cleared before parsing, so a parse
            // error or a failed status does not leave the list stuck loading.
            dismissProgress();
            listView.onRefreshComplete();
            loading = false;
            try {
                if (result == null) {
                    updateEmptyState(true);
                } else {
                    updateEmptyState(false);
                    JSONArray response = new JSONArray(result);
                    // A non-zero status leaves the list and the empty view unchanged, with no
                    // message.
                    if (StatusDecoder.getStatus(response.getString(0)) == 0) {
                        JSONObject data = new JSONObject(response.getString(1));
                        // getInt throws when remain_balance is missing, which skips the records;
                        // the error is caught and only logged.
                        remainBalance = data.getInt("remain_balance");
                        UserInfo.getInstance().setCashBalance(Indent.formatAmount(remainBalance));
                        JSONArray records = new JSONArray(response.getString(2));
                        for (int i = 0; i < records.length(); i++) {
                            Indent indent = new Indent(new JSONObject(records.getString(i)));
                            getIndents(ChargeListActivity.this).add(indent);
                        }
                        if ((scrollHelper != null) && (records.length() > 0)) {
                            scrollHelper.resetLoading();
                        }
                        // An empty page on a non-empty list only shows "no more records" and
                        // leaves the adapter as is. Otherwise a non-empty list refreshes the
                        // adapter, and an empty list shows the empty view.
                        if ((getIndents(ChargeListActivity.this).size() > 0) && (records.length() == 0)) {
                            ToastUtil2.showShort("没有更多记录");
                        } else if (getIndents(ChargeListActivity.this).size() != 0) {
                            updateAdapter();
                        } else {
                            showEmptyView(true);
                        }
                    }
                }
            } catch (JSONException e) {
                Logger.verbose("ChargeListActivity", "onPostExecute() error: " + e);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchRecords((Long[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleRecords((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before the background work starts, closing the window for a
            // second load.
            loading = true;
            showProgress("加载中．．．");
        }
    }


}
