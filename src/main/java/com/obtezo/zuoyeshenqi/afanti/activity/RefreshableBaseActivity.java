/*
 * Base list screen that loads page data on a background thread and switches between the list and
 * an empty or network-error view. loadData starts a PageLoadThread that stores fetchData's result
 * in pageData and sends MSG_LOAD_FINISHED, with the load type in arg1, to a RefreshMessageHandler
 * built around this activity. Subclasses supply fetchData, onDataReceived, isListEmpty and
 * requireLogin. isLoading is set when a thread starts and cleared in onLoadFinished. onResume
 * reloads when the list was shown to an anonymous user who has since logged in.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import unnamed.AutoLoadMoreListener;
import unnamed.LoginChecker;
import unnamed.PullRefreshListener;
import unnamed.ReloadClickListener;
import unnamed.RefreshMessageHandler;
import unnamed.RetryClickListener;
import unnamed.StatusDecoder;

public class RefreshableBaseActivity extends BackActionBarActivity {
  ////////////////////////////////常量定义/////////////////////
  protected static final int MSG_LOAD_FINISHED = 1793;
  /**
   * Passed to fetchData and onDataReceived so subclasses can tell a fresh load from an appended
   * page.
   */
  protected static final int LOAD_TYPE_REFRESH = 1;
  protected static final int LOAD_TYPE_MORE = 2;

  ////////////////////////////////成员变量/////////////////////
  protected PullToRefreshListView refreshListView;
  protected ImageButton emptyIcon;
  protected LinearLayout emptyView;
  protected TextView emptyPrompt;
  protected BaseAdapter adapter;
  protected ObtezoUtils.LoginStatus loginStatus; //标记当前列表登录状态
  protected AutoLoadMoreListener loadMoreListener;
  protected String pageData;//当前页面数据
  protected int emptyIconRes;//空数据时的icon id
  protected View.OnClickListener emptyClickListener;
  public boolean loadedFromServer = false;
  /**
   * True from the start of a load thread until its result is handled; pulls are skipped meanwhile.
   */
  public boolean isLoading = false;

  /**
   * Created when the activity is constructed, so it belongs to the main thread that load threads
   * post back to.
   */
  protected Handler handler = new RefreshMessageHandler(this);

  //////////////////////////////回调方法////////////////////////
  @Override
  protected int getLayoutId() {
    return R.layout.activity_refreshable_base;
  }

  /**
   * 登录状态从匿名转换成登录时重新加载数据
   */
  @Override
  public void onResume() {
    super.onResume();
    // The reload happens only for the anonymous to logged-in change; for other status pairs
    // onResume shows the current list unchanged.
    if (requireLogin() && loginStatus == ObtezoUtils.LoginStatus.ANONYMOUS_USER_S
        && LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
      loadData();
    }
  }


  /**
   * 在后台线程中被调用，返回页面数据，由子类重写
   *
   * @param loadType 加载类型
   */
  protected String fetchData(int loadType) {
    // With this default, pageData is null after every load. The empty view is then shown unless a
    // subclass has set adapter.
    return null;
  }


  //显示或隐藏空页面
  protected void showEmptyView(boolean isEmpty) {
    if (isEmpty) {
      emptyView.setVisibility(View.VISIBLE);
      // When offline only the icon changes, and the prompt keeps its earlier text.
      if (LoginChecker.isNetworkAvailable()) {
        emptyIcon.setImageResource(R.drawable.ic_big_empty);
        emptyPrompt.setText("空空如也");
      } else {
        emptyIcon.setImageResource(R.drawable.ic_big_network_error);
      }
      // A subclass icon set through emptyIconRes replaces the default icon in both the online and
      // offline cases.
      if (emptyIconRes > 0) {
        emptyIcon.setImageResource(emptyIconRes);
      }
      if (emptyClickListener != null) {
        emptyView.setOnClickListener(emptyClickListener);
      }
    } else {
      emptyView.setVisibility(View.GONE);
    }
  }


  protected void showListView(boolean show) {
    if (show) {
      refreshListView.setVisibility(View.VISIBLE);
    } else {
      refreshListView.setVisibility(View.GONE);
    }
  }

  /**
   * 加载完成且返回状态正常时被调用，由子类重写
   *
   * @param loadType 加载类型
   */
  protected void onDataReceived(int loadType) {
  }

  ///////////////////////////////子类可以修改/////////////////////
  /**
   * 子类重写，返回true则显示空页面
   *
   * @return
   */
  public boolean isListEmpty() {
    return false;
  }

  /**
   * 数据加载完成后调用
   */
  public void onLoadFinished(int loadType) {
    // Cleared first so a pull is accepted again even if a later step throws.
    isLoading = false;
    dismissProgress();
    // The empty view is shown only when there is no data and no adapter, so an existing list
    // survives a failed refresh.
    if (pageData == null && adapter == null) {
      showEmptyView(true);
      showListView(false);
      if (LoginChecker.isNetworkAvailable()) {
        showEmptyData();
      } else {
        showNetworkError();
      }
    } else {
      showEmptyView(false);
      showListView(true);

      // A nonzero first status means the server reported an error. The spinner stops but
      // onDataReceived is skipped, so the list keeps its current contents.
      if (StatusDecoder.getFirstStatus(pageData) != 0) {
        refreshListView.onRefreshComplete();//刷新停止
      } else {
        onDataReceived(loadType);
        refreshListView.onRefreshComplete();//刷新停止
      }
    }
  }


  //子类重写，返回true则需要登录后才加载数据
  protected boolean requireLogin() {
    return false;
  }

  ////////////////////////////内部实现///////////////////////////////

  /**
   * 页面初始化
   *
   * @param savedInstanceState
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
    loadData();
  }


  /**
   * 页面初始化
   */
  protected void initViews() {
    refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
    emptyIcon = (ImageButton) findViewById(R.id.lv_empty_icon);
    emptyView = (LinearLayout) findViewById(R.id.lv_emptyview);
    emptyPrompt = (TextView) findViewById(R.id.lv_emptyview_prompt);
    initListView();
  }

  /**
   * 初始化列表
   */
  protected void initListView() {
    // BOTH lets a pull from the top reload the list and a pull from the bottom load more, through
    // PullRefreshListener.
    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);//支持上拉和下拉刷新
    // The listener wraps refreshListView; initListView does not attach it to the list.
    loadMoreListener = new AutoLoadMoreListener(refreshListView);
    initRefreshListener();
  }

  protected void initRefreshListener() {
    refreshListView.setOnRefreshListener(new PullRefreshListener(this));
  }

  public void loadData() {
    // If login is required and checkAccountLogin returns false, no progress appears and no thread
    // starts.
    if (requireLogin()) {
      if (ObtezoUtils.checkAccountLogin(this)) {
        showProgress("加载中...");
        startLoadThread(LOAD_TYPE_REFRESH);
      }
    } else {
      showProgress("加载中...");
      startLoadThread(LOAD_TYPE_REFRESH);
    }
  }

  //网络不可用时显示
  protected void showNetworkError() {
    emptyIcon.setImageResource(R.drawable.ic_big_network_error);
    emptyView.setVisibility(View.VISIBLE);
    // Tapping the error view runs RetryClickListener, which is given this activity.
    emptyView.setOnClickListener(new RetryClickListener(this));
  }

  //无数据时显示
  protected void showEmptyData() {
    emptyIcon.setImageResource(R.drawable.ic_big_empty);
    emptyPrompt.setText("空空如也");
    emptyView.setVisibility(View.VISIBLE);

    // Each call installs a new ReloadClickListener, replacing any click listener set earlier,
    // including emptyClickListener.
    emptyView.setOnClickListener(new ReloadClickListener(this));
  }

  //子类可以重写此方法刷新list显示
  protected void updateViewState() {
    // Unlike onLoadFinished, this path only asks the subclass whether the list is empty and does
    // not look at pageData.
    if (isListEmpty()) {
      showEmptyView(true);
      showListView(false);
    } else {
      showEmptyView(false);
      showListView(true);
    }
  }

  //获取数据线程
  class PageLoadThread extends Thread {
    private int pageType;//加载类型

    public PageLoadThread(int pageType) {
      this.pageType = pageType;
    }

    @Override
    public void run() {
      // pageData is written on this worker thread; the message sent afterward makes the main
      // thread read it only after the fetch has finished.
      pageData = fetchData(pageType);
      Message msg = new Message();
      msg.what = MSG_LOAD_FINISHED;
      // arg1 carries the load type so onLoadFinished can pass the same LOAD_TYPE_REFRESH or
      // LOAD_TYPE_MORE to onDataReceived.
      msg.arg1 = pageType;
      handler.sendMessage(msg);
    }
  }


  /**
   * Each call starts a new thread, so two calls in a row run two fetches. Whichever finishes last
   * leaves its result in pageData.
   */
  private synchronized void startLoadThread(int tag) {
    isLoading = true;
    new PageLoadThread(tag).start();
  }

  /**
   * Gives listener classes a way to start a load of a given type; unlike loadData, it skips the
   * login check and the progress dialog.
   */
  public static void requestLoad(RefreshableBaseActivity activity, int tag) {
    activity.startLoadThread(tag);
  }
}
