/*
 * Shows a wallet's consumption history in a pull-to-refresh list. onCreate binds the views, seeds
 * the record list, balance and VIP flag from the launching intent, then starts a refresh load.
 * Each load runs HistoryLoadTask, which fetches wallet data through ConnectionManager off the main
 * thread. Back on the main thread, the task parses the reply into the shared expenses list and the
 * balance fields. The static loadRecordsFor and refresh let outside listeners set the load type
 * and then call loadData, while isLoading stops a second load from starting during a running one.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.Indent;
import com.obtezo.zuoyeshenqi.afanti.utils.Expense;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AutoLoadMoreListener;
import unnamed.ChargeListAdapter2;
import unnamed.ConnectionManager;
import unnamed.ConsumeHistoryClickListener;
import unnamed.ConsumeHistoryRefreshListener;
import unnamed.Logger;
import unnamed.StatusDecoder;

// 消费记录
public class ConsumeHistoryActivity extends BackActionBarActivity {

    // UI Views
    private PullToRefreshListView listView;
    private LinearLayout emptyView;

    private ImageButton retryButton;

    // list view adapter
    private ChargeListAdapter2 adapter;

    /**
     * Created in setupList around the list view, and re-armed with resetLoading only when a reply
     * brings at least one record.
     */
    private AutoLoadMoreListener loadMoreListener;

    private final String TAG = "ConsumeHistoryActivity";
    /**
     * Values for loadType: LOAD_MORE appends records to those already held, LOAD_REFRESH replaces
     * the whole list.
     */
    private static final int LOAD_MORE = 33;
    private static final int LOAD_REFRESH = 34;

    /**
     * handleResult reads the value current when the reply arrives to decide whether to clear the
     * list before adding records.
     */
    private int loadType;

    /**
     * Set in the task's onPreExecute and cleared at the start of handleResult, whatever the reply
     * holds.
     */
    private boolean isLoading = false;

    private int expenseAmount;//钱包余额
    private ArrayList<Expense> expenses;
    private boolean isVip;
    private int luckMoney;

    private void bindViews() {
        listView = ((PullToRefreshListView) findViewById(R.id.charge_list));
        emptyView = ((LinearLayout) findViewById(R.id.charge_list_empty));
        retryButton = ((ImageButton)findViewById(R.id.button_retry));
        retryButton.setOnClickListener(new ConsumeHistoryClickListener(this));
    }

    /**
     * read history from extras
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // Records, balance, VIP flag and luckmoney all arrive nested in one bundle stored under
        // the "EXPENSES" key.
        Bundle bundle = intent.getBundleExtra("EXPENSES");
        expenses = bundle.getParcelableArrayList("EXPENSES");
        expenseAmount = bundle.getInt("expenseAmount", 0);
        isVip = bundle.getBoolean("isVIP", false);
        luckMoney = bundle.getInt("luckmoney");
        // A missing list becomes an empty one, so the later size, clear and add calls have a list
        // to work on.
        if (expenses == null) {
            expenses = new ArrayList<Expense>();
        }
    }

    /**
     * set up the list and start the first refresh
     */
    private void initialLoad() {
        setupList();
        loadType = LOAD_REFRESH;
        loadData();
    }

    /**
     * setup adapter for list view
     */
    private void setupList() {
        // BOTH allows pulling from the top and from the bottom, and both gestures go to
        // ConsumeHistoryRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new ConsumeHistoryRefreshListener(this));
        loadMoreListener = new AutoLoadMoreListener(listView);
    }

    /**
     * load data from history record means check server for update
     */
    private void loadData() {
        // A load already in progress makes this call do nothing.
        if (isLoading) {
            return;
        }
        // Zero means no record of that kind was found, and a refresh always sends both ids as
        // zero.
        int firstTypeOneId = 0;
        int firstTypeOtherId = 0;
        // Scans from the end of the list for the last record of type 1 and the last of any other
        // type. E.g. [type 1 id 5, type 2 id 7, type 1 id 9] gives 9 then 7, then the loop stops,
        // sending (9, 7).
        if(loadType == LOAD_MORE){
            if(expenses != null && expenses.size() > 0){
                int n = expenses.size() -1;
                for(; n >= 0; n--){
                    if(firstTypeOneId != 0 && firstTypeOtherId != 0){
                        break;
                    }
                    Expense expense = expenses.get(n);
                    if(expense.getType() == 1){
                        if(firstTypeOneId == 0){
                            firstTypeOneId = expense.getRecordId();
                        }
                    }
                    else {
                        if(firstTypeOtherId == 0){
                            firstTypeOtherId = expense.getRecordId();
                        }
                    }
                }
                new HistoryLoadTask().execute(firstTypeOneId, firstTypeOtherId);
            }
            else {
                // With no records held, load-more sends the same zero ids as a refresh.
                new HistoryLoadTask().execute(firstTypeOneId, firstTypeOtherId);
            }
        }

        if(loadType == LOAD_REFRESH){
            new HistoryLoadTask().execute(firstTypeOneId, firstTypeOtherId);
        }
    }

    /**
     * Only stores the load type and returns it unchanged; it starts no load, so refresh has to be
     * called afterwards.
     */
    public static int loadRecordsFor(ConsumeHistoryActivity activity, int loadType) {
        activity.loadType = loadType;
        return loadType;
    }

    public static void refresh(ConsumeHistoryActivity activity) {
        activity.loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consume_history;
    }

    /**
     * 加载失败时，显示重试按钮
     * @param isEmpty
     */
    void setEmptyMode(boolean isEmpty) {
        // True shows only the retry button. False shows the list. The empty view is hidden in both
        // cases, leaving updateEmptyState to reveal it.
        if (isEmpty) {
            retryButton.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.INVISIBLE);
        } else {
            retryButton.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses between the list and the empty-state view by record count; the retry button keeps
     * whatever setEmptyMode last set.
     */
    void updateEmptyState() {
        if(expenses.size() == 0) {
            listView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else {
            emptyView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("消费记录");
        bindViews();
        readIntentExtras();
        // Runs after bindViews and readIntentExtras because the load uses listView and expenses.
        initialLoad();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * async task to load record
     */
    class HistoryLoadTask extends AsyncTask<Integer, Void, String> {

        @Override
        protected String doInBackground(Integer... params) {
            return requestHistory(params);
        }

        protected String requestHistory(Integer... params) {
            // params[0] is the type-1 record id and params[1] the other-type id, as passed by
            // loadData.
            return ConnectionManager.getInstance().getMyWalletData(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String res) {
            handleResult(res);
        }

        protected void handleResult(String res) {
            // Progress, refresh animation and isLoading are cleared before parsing, so they reset
            // even when parsing throws.
            super.onPostExecute(res);
            dismissProgress();
            listView.onRefreshComplete();
            isLoading = false;
            try {
                // A null or empty reply switches to the retry button.
                if (TextUtils.isEmpty(res)) {
                    setEmptyMode(true);
                } else {
                    setEmptyMode(false);
                    JSONArray array = new JSONArray(res);
                    // The reply is a JSON array of three string elements: status, wallet object
                    // and expense array.
                    int status = StatusDecoder.getStatus(array.getString(0));
                    // A non-zero status leaves records and balance untouched, with only the list
                    // made visible above.
                    if (status == 0) {
                        JSONObject walletObj = new JSONObject(array.getString(1));
                        expenseAmount = walletObj.getInt("remain_balance");
                        // Only ever sets isVip to true; any other member_user value keeps the
                        // earlier flag.
                        if(walletObj.getInt("member_user") == 1){
                            isVip = true;
                        }
                        UserInfo.getInstance().setCashBalance(Indent.formatAmount(walletObj.getInt("remain_balance")));
                        JSONArray expenseArray = new JSONArray(array.getString(2));
                        // A refresh discards held records; load-more adds the new ones after them.
                        if(loadType == LOAD_REFRESH) {
                            expenses.clear();
                        }
                        for (int n = 0; n < expenseArray.length(); n++) {
                            JSONObject expenseObj = new JSONObject(expenseArray.getString(n));
                            Expense expense = new Expense(expenseObj);
                            expenses.add(expense);
                        }
                        if(loadMoreListener != null && expenseArray.length() > 0){
                            loadMoreListener.resetLoading();
                        }
                        updateEmptyState();
                        // The adapter is created once, on the first successful reply, over the
                        // same expenses list that later replies pass to setExpenses.
                        if(adapter == null){
                            adapter = new ChargeListAdapter2(ConsumeHistoryActivity.this, expenses);
                            listView.setAdapter(adapter);
                        }
                        else{
                            adapter.setExpenses(expenses);
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error is only logged; records already added before it stay in the list.
                Logger.verbose(TAG, "onPostExecute() error: " + e);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread when execute is called, so the flag is set
            // before loadData returns.
            isLoading = true;
            showProgress("加载中．．．");
        }
    }

}
