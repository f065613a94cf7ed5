package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.BonusExpireFetchThread;
import unnamed.BonusExpireLoadTask;
import unnamed.BonusExpireRefreshListener;
import unnamed.BonusFooterAdapter;

/**
 * 过期红包: the expired red packets, paged like BonusActivity, opened from its action bar.
 */
public class BonusExpireActivity extends BackActionBarActivity {

    private PullToRefreshListView refreshView;
    private ListView listView;
    private BonusFooterAdapter adapter;
    private View networkErrorView;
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

    public static String setResponse(BonusExpireActivity activity, String response) {
        activity.response = response;
        return response;
    }

    public static String getResponse(BonusExpireActivity activity) {
        return activity.response;
    }

    public static int setLastExpireTime(BonusExpireActivity activity, int lastExpireTime) {
        activity.lastExpireTime = lastExpireTime;
        return lastExpireTime;
    }

    public static int getLastExpireTime(BonusExpireActivity activity) {
        return activity.lastExpireTime;
    }

    public static PullToRefreshListView getRefreshView(BonusExpireActivity activity) {
        return activity.refreshView;
    }

    public static ListView getListView(BonusExpireActivity activity) {
        return activity.listView;
    }

    public static BonusFooterAdapter setAdapter(BonusExpireActivity activity, BonusFooterAdapter adapter) {
        activity.adapter = adapter;
        return adapter;
    }

    public static BonusFooterAdapter getAdapter(BonusExpireActivity activity) {
        return activity.adapter;
    }

    public static View getNetworkErrorView(BonusExpireActivity activity) {
        return activity.networkErrorView;
    }

    public static View getEmptyView(BonusExpireActivity activity) {
        return activity.emptyView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bonus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("过期红包");
        refreshView = (PullToRefreshListView) findViewById(R.id.bonus_list);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(new BonusExpireRefreshListener(this));
        listView = refreshView.getRefreshableView();
        networkErrorView = findViewById(R.id.bonus_network_error);
        emptyView = findViewById(R.id.bonus_empty);
        loadBonuses();
    }

    /**
     * 拉取一页过期红包; the fetch runs on its own thread and the load task shows the result here.
     */
    public void loadBonuses() {
        showProgress("加载中...");
        new BonusExpireFetchThread(this, handler, new BonusExpireLoadTask(this)).start();
    }
}
