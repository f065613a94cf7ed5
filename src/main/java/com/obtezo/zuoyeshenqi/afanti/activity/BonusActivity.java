package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.BonusAdapter;
import unnamed.BonusFetchThread;
import unnamed.BonusLoadTask;
import unnamed.BonusRefreshListener;

/**
 * 我的红包: the valid red packets, paged by the expiry time of the last one shown. The right item of
 * the action bar opens the expired ones.
 */
public class BonusActivity extends BackActionBarActivity {

    private PullToRefreshListView refreshView;
    private ListView listView;
    private BonusAdapter adapter;
    private View networkErrorView;
    private View noMoreView;
    private View emptyView;
    /**
     * Reply of the last fetch; null when it failed.
     */
    private String response;
    /**
     * 0 asks for the first page; otherwise the expiry time of the last packet shown.
     */
    private int lastExpireTime = 0;
    private Handler handler = new Handler();

    public static String setResponse(BonusActivity activity, String response) {
        activity.response = response;
        return response;
    }

    public static String getResponse(BonusActivity activity) {
        return activity.response;
    }

    public static int setLastExpireTime(BonusActivity activity, int lastExpireTime) {
        activity.lastExpireTime = lastExpireTime;
        return lastExpireTime;
    }

    public static int getLastExpireTime(BonusActivity activity) {
        return activity.lastExpireTime;
    }

    public static PullToRefreshListView getRefreshView(BonusActivity activity) {
        return activity.refreshView;
    }

    public static ListView getListView(BonusActivity activity) {
        return activity.listView;
    }

    public static BonusAdapter setAdapter(BonusActivity activity, BonusAdapter adapter) {
        activity.adapter = adapter;
        return adapter;
    }

    public static BonusAdapter getAdapter(BonusActivity activity) {
        return activity.adapter;
    }

    public static View getNetworkErrorView(BonusActivity activity) {
        return activity.networkErrorView;
    }

    public static View getNoMoreView(BonusActivity activity) {
        return activity.noMoreView;
    }

    public static View getEmptyView(BonusActivity activity) {
        return activity.emptyView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bonus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的红包");
        setRightText("过期红包");
        refreshView = (PullToRefreshListView) findViewById(R.id.bonus_list);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(new BonusRefreshListener(this));
        listView = refreshView.getRefreshableView();
        networkErrorView = findViewById(R.id.bonus_network_error);
        noMoreView = findViewById(R.id.bonus_no_more);
        emptyView = findViewById(R.id.bonus_empty);
        loadBonuses();
    }

    /**
     * 拉取一页红包; the fetch runs on its own thread and the load task shows the result here.
     */
    public void loadBonuses() {
        showProgress("加载中...");
        new BonusFetchThread(this, handler, new BonusLoadTask(this)).start();
    }

    /**
     * The action bar's right item: 过期红包.
     */
    @Override
    public void onLoadStart() {
        startActivity(new Intent(this, BonusExpireActivity.class));
    }
}
