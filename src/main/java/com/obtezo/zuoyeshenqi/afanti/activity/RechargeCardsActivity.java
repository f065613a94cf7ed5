/*
 * Shows a pull-to-refresh list of tutoring package records and a footer "load more" button. It
 * also has a reload button that opens TARGET_URL in the in-app browser. onCreate reads the URL,
 * sets the page to 0, builds the views and starts the first fetch. loadRecords runs a
 * DataFetchThread that reports to a RechargeRecordsUpdater through a Handler created on the main
 * thread. The static getters and setters let those helper classes read and write the page index,
 * query marker, records, adapter and last response.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.pojo.WhiteboardPackageRecords;

import unnamed.DataFetchThread;
import unnamed.RechargeCardAdapter;
import unnamed.RechargeCardsLoadClickListener;
import unnamed.RechargeCardsRefreshListener;
import unnamed.RechargeCardsReloadClickListener;
import unnamed.RechargeRecordsUpdater;

public class RechargeCardsActivity extends BackActionBarActivity {

  private PullToRefreshListView refreshListView;
  private ListView listView;
  private RechargeCardAdapter adapter;
  private Button loadMoreButton;
  private ImageButton reloadButton;
  private String queryFirst;
  /**
   * Page index for record paging; it starts at 0 and helper classes change it through
   * setLastRecordId.
   */
  private int page;
  private String targetUrl;
  private WhiteboardPackageRecords records;
  /**
   * Reply of the last records fetch; null or empty when it failed.
   */
  private String response;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_recharge_cards;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The title is fixed text because every entry into this screen lists the same kind of records.
    setTitle("1对1辅导套餐");
    targetUrl = getIntent().getStringExtra("TARGET_URL");
    page = 0;
    initViews();
    initRefresh();
  }

  private void initViews() {
    View footerView
        = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.refreshable_list_footer,
        null);
    loadMoreButton = (Button) footerView.findViewById(R.id.load_more);
    loadMoreButton.setOnClickListener(new RechargeCardsLoadClickListener(this));

    refreshListView = (PullToRefreshListView) findViewById(R.id.lv_recharge_card_record);
    // BOTH enables pulling from the top and the bottom; RechargeCardsRefreshListener handles both
    // directions.
    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    listView = refreshListView.getRefreshableView();
    // The footer has to be attached after getRefreshableView returns the inner ListView, since it
    // belongs to that ListView rather than the wrapper.
    listView.addFooterView(footerView);

    reloadButton = (ImageButton) findViewById(R.id.top_navigation_bar_reload_btn);
    reloadButton.setOnClickListener(new RechargeCardsReloadClickListener(this));
  }

  private void initRefresh() {
    refreshListView.setOnRefreshListener(new RechargeCardsRefreshListener(this));
    // The first load starts only after the refresh listener is attached, so the list is wired
    // before any data arrives.
    loadRecords();
  }

  public void loadRecords() {
    // The progress shown here is expected to be dismissed on the result path, which this method
    // does not touch.
    showProgress("加载中...");
    // Built while loadRecords runs on the main thread, so the updater's work is posted back to the
    // UI thread.
    Handler mainThreadHandler = new Handler();
    RechargeRecordsUpdater tipInfoUpdateHandler = new RechargeRecordsUpdater(this);
    DataFetchThread tipInfoFetchTask = new DataFetchThread(this, mainThreadHandler, tipInfoUpdateHandler);
    tipInfoFetchTask.start();
  }

  private void openTargetUrl() {
    Bundle bundle = new Bundle();
    bundle.putString("TARGET_URL", targetUrl);
    // TARGET_URL is passed on unchanged; a null value from the intent is forwarded as null.
    Intent intent = new Intent(this, BrowserNewActivity.class)
        .putExtras(bundle);
    startActivity(intent);
  }

  public static PullToRefreshListView getRefreshList(RechargeCardsActivity activity) {
    return activity.refreshListView;
  }

  public static String setQueryFirst(RechargeCardsActivity activity, String queryFirst) {
    activity.queryFirst = queryFirst;
    return activity.queryFirst;
  }

  public static String getQueryFirst(RechargeCardsActivity activity) {
    return activity.queryFirst;
  }

  /**
   * Stores the value as the page index and returns it.
   */
  public static int setLastRecordId(RechargeCardsActivity activity, int page) {
    activity.page = page;
    return activity.page;
  }

  /**
   * Returns the top-bar reload button, the only ImageButton field.
   */
  public static ImageButton getBackButton(RechargeCardsActivity activity) {
    return activity.reloadButton;
  }

  public static void requestOpenTargetUrl(RechargeCardsActivity activity) {
    activity.openTargetUrl();
  }

  public static WhiteboardPackageRecords setRecords(RechargeCardsActivity activity, WhiteboardPackageRecords t) {
    activity.records = t;
    return activity.records;
  }

  public static ListView getListView(RechargeCardsActivity activity) {
    return activity.listView;
  }

  public static int getPageIndex(RechargeCardsActivity activity) {
    return activity.page;
  }

  public static RechargeCardAdapter setAdapter(RechargeCardsActivity activity, RechargeCardAdapter adapter) {
    activity.adapter = adapter;
    return activity.adapter;
  }

  public static RechargeCardAdapter getAdapter(RechargeCardsActivity activity) {
    return activity.adapter;
  }

  public static WhiteboardPackageRecords getRecords(RechargeCardsActivity activity) {
    return activity.records;
  }

  public static String setResponse(RechargeCardsActivity activity, String response) {
    activity.response = response;
    return activity.response;
  }

  public static String getResponse(RechargeCardsActivity activity) {
    return activity.response;
  }
}
