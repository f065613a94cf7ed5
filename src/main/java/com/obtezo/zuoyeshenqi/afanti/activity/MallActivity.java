/*
 * Web-based mall screen: a browser activity that loads the mall index page or a TARGET_URL,
 * exposes two JavaScript bridges, and hands purchase requests from the page to the payment flow.
 * All MallActivity instances share the static activityStack2, which the browser base class drives
 * through the push, pop, remove and lookup overrides. The root page is the instance that is alone
 * on the stack with the index URL. The task red point is sent into the page as a JavaScript call
 * on creation, whenever the progress bar hides, and on each red-point local broadcast.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.MallItem;
import com.obtezo.zuoyeshenqi.afanti.payment.PayChannel;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.TextLimiter;
import unnamed.PayRequest;
import unnamed.BrowserBridge;
import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.MallReloadClickListener;
import unnamed.MallItemClickRunnable;
import unnamed.MallToMainRunnable;
import unnamed.MallToRegisterRunnable;
import unnamed.MallToTaskRunnable;

public class MallActivity extends BaseBrowserActivity {

    /**
     * Shared by every MallActivity and created lazily by the constructor; instances stay in it
     * until they are popped or removed.
     */
    public static Stack<MallActivity> activityStack2;
    private int pageCount = 0;
    ImageView redPointView;
    RedPointReceiver redPointReceiver;
    private String pageTitle;
    private int progressMax = 100;
    private boolean isLoaded = false;
    /**
     * The root mall page; startShareActivity compares the current URL against it with contains.
     */
    private String defaultUrl = ObtezoUtils.DEFAULT_HOST + "/get_mall_index/";

    public MallActivity() {
        if (activityStack2 == null)
            activityStack2 = new Stack<>();
    }

    private void registerRedPointReceiver() {
        IntentFilter filter = new IntentFilter("com.obtezo.zuoyeshenqi.afanti.utils.redpoint");
        filter.addAction("MESSAGEUTIL_HAS_NEW_MESSAGE");
        redPointReceiver = new RedPointReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(redPointReceiver, filter);
    }

    public static int getPageCount(MallActivity activity) {
        return activity.pageCount;
    }

    /**
     * Builds a request for one good with a single retry, passing the good id as the pay mode.
     */
    private PayRequest buildPayOrder(PayChannel payChannel, int goodId, String notifyUrl) {
        PayRequest pr = new PayRequest();
        pr.setChannel(payChannel);
        pr.setPayMode(goodId);
        pr.setRetryCount(1);
        pr.setNotifyUrl(notifyUrl);

        return pr;
    }

    /**
     * Post-increment: returns the count before incrementing, e.g. 0 returns 0 and leaves 1.
     */
    public static int incrementPageCount(MallActivity activity) {
        return activity.pageCount++;
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        // The red point is resent each time the progress bar hides, so a freshly loaded page gets
        // the current value.
        updateTaskRedPoint();
    }

    /**
     * True only for the root mall page: the single instance on the shared stack whose URL contains
     * defaultUrl.
     */
    public boolean startShareActivity() {
        return activityStack2.size() == 1 && url.contains(defaultUrl);
    }

    /**
     * Calls the page's hasTaskRedPoint with 1 or 0; skipped while there is no WebView.
     */
    public void updateTaskRedPoint() {
        boolean hasTaskRedPoint = EventTracker.getInstance().getRedPoint("LITTLE_POINT_TASK").isShown();

        if (webView != null) {
            webView.loadUrl("javascript:hasTaskRedPoint(" + (hasTaskRedPoint ? 1 : 0) + ")");
        }
    }

    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public BaseBrowserActivity getActivityAt(int index) {
        // Indices at or beyond the stack size give null instead of throwing.
        return index < getActivityCount() ? activityStack2.get(index) : null;
    }

    @Override
    public void onPayUnsupportedSimple(int channelIntValue, int goodsId, String notifyUrl, String callback) {
        PayRequest pr = buildPayOrder(PayChannel.mapIntValue2PayChannel(channelIntValue), goodsId, notifyUrl);
        // The callback name is stored in jsCallback before the order is placed, to report the
        // result back to the page.
        jsCallback = callback;
        if (pr != null)
            onPayOrder(pr);
    }

    @Override
    public void removeFromStack(Activity activity) {
        activityStack2.remove(activity);
    }

    @Override
    public void onLoadStart() {
        // On the root page, a user without a successful account login is sent to RegisterActivity
        // instead of the normal load start.
        if (startShareActivity() && LeshangxueApplication.getInstance().getLoginStatus() != ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
            startActivity(new Intent(this, RegisterActivity.class));
        } else {
            super.onLoadStart();
        }
    }

    @Override
    public void pushActivity() {
        activityStack2.push(this);
    }

    @Override
    public Activity popActivity() {
        return activityStack2.pop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("商城");
        registerRedPointReceiver();
        updateTaskRedPoint();
        super.progressBar.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new MallReloadClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(redPointReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        new TextLimiter().load();
    }

    @Override
    public int getActivityCount() {
        return activityStack2.size();
    }

    @Override
    public BaseBrowserActivity getFirstActivity() {
        // Throws when the stack is empty.
        return activityStack2.get(0);
    }

    @Override
    public void onBrowserReady() {
        // Page script reaches the general bridge as obtezo and the mall bridge as mall.
        fileChooser.addJsInterface(new BrowserBridge(this, webView), "obtezo");
        fileChooser.addJsInterface(new MallJsBridge(), "mall");
    }

    @Override
    public void readIntentExtras() {
        // TARGET_URL overrides the index URL. The 我的物品 button, which links to the mall record
        // page, appears only if startShareActivity holds at this moment, which depends on the
        // current stack size.
        url = defaultUrl;
        String title = "我的物品";

        Intent extra = getIntent();
        if (extra.hasExtra("TARGET_URL")) {
            url = extra.getStringExtra("TARGET_URL");
        }

        if (startShareActivity()) {
            setRightTextWithUrl(title, ObtezoUtils.DEFAULT_HOST + "/get_mall_record/");
        }
    }

    public class MallJsBridge {
        public final MallActivity activity;

        MallJsBridge() {
            activity = MallActivity.this;
        }

        @JavascriptInterface
        public void showDetail(String transferData) {
            Logger.debug("Mall", "detail: " + transferData);
            try {
                JSONArray jsonArray = new JSONArray(transferData);
                String basicInfo = jsonArray.getString(0), detailInfo = jsonArray.getString(1);

                JSONObject basicJo = new JSONObject(basicInfo);
                int userType = basicJo.getInt("user_type");
                int exchangeItem = 1;
                if (basicJo.has("exchange"))
                    exchangeItem = basicJo.getInt("exchange");

                JSONObject detailJo = new JSONObject(detailInfo);
                final MallItem mallItem = new MallItem(detailJo);

                MallActivity.this.runOnUiThread(new MallItemClickRunnable(this, mallItem, exchangeItem));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void login() {
            MallActivity.this.webView.post(new MallToRegisterRunnable(this));
        }

        @JavascriptInterface
        public void goToUserTask() {
            MallActivity.this.runOnUiThread(new MallToTaskRunnable(this));
        }

        @JavascriptInterface
        public void goToQuestionSquare() {
            MallActivity.this.runOnUiThread(new MallToMainRunnable(this));
        }
    }

    class RedPointReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTaskRedPoint();
        }
    }

}
