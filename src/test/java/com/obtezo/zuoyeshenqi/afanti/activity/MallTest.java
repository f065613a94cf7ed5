/*
 * Runs the coin mall against the test server. It covers goods detail dialogs built from the
 * server's goods data, a coin exchange through ConvertGoodsActivity and its repeat once the coins
 * run short, a money purchase that ends unpaid, and the web pages of the mall history and the web
 * mall. detail and showDetail feed MallJsBridge a JSON string and return the dialog's convert
 * button. progressMessage reads the latest progress dialog, and page fetches a URL with the
 * WebView cookies so the test can read what the server returns. Coin balances and exchanges are
 * checked in the server's MoneyApi wallet.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.payment.PayChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import afanti.server.MoneyApi;
import afanti.server.Server;
import afanti.server.User;

@RunWith(RobolectricTestRunner.class)
public class MallTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    /** What the mall page hands to mall.showDetail for a goods of the data file. */
    private static String detail(int goodsId) {
        // Scans every goods entry. If several share the id the last one wins; if none matches,
        // goods stays null and the string below holds null.
        com.google.gson.JsonObject goods = null;
        for (com.google.gson.JsonElement e : Server.state().data.array("goods")) {
            if (e.getAsJsonObject().get("goods_id").getAsInt() == goodsId) {
                goods = e.getAsJsonObject();
            }
        }
        // Builds a two-element array: a fixed object with user_type and exchange, followed by the
        // goods object.
        return "[{\"user_type\":10,\"exchange\":1}," + goods + "]";
    }

    private static Button showDetail(MallActivity mall, int goodsId) {
        mall.new MallJsBridge().showDetail(detail(goodsId));
        // The wait's result is not checked, so a missing dialog shows up as a failure when the
        // dialog is used.
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (Button) dialog.findViewById(R.id.button_convert_immediately);
    }

    private static String progressMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Any other kind of dialog gives null, so waits on this method stay false until a progress
        // dialog shows.
        return dialog instanceof ProgressDialog
                ? String.valueOf(Shadows.shadowOf((ProgressDialog) dialog).getMessage()) : null;
    }

    @Test
    public void exchangeLowersTheCoinsAndIsRefusedWhenShort() throws Exception {
        User user = LoggedIn.newUser();
        // From this start of 100, the 20 left after the exchange means the exchange cost 80.
        assertEquals(100, user.accountBalance);
        MallActivity mall = WalletTest.openFromApp(R.id.mall, MallActivity.class);

        // Goods 2 is beyond the balance, so the button is disabled and shows the shortage text.
        Button tooDear = showDetail(mall, 2);
        assertFalse(tooDear.isEnabled());
        assertEquals("学币不足", tooDear.getText().toString());

        Button convert = showDetail(mall, 1);
        assertTrue(convert.isEnabled());
        convert.performClick();
        ConvertGoodsActivity form = AppDriver.follow(mall, ConvertGoodsActivity.class);
        assertNotNull(form);
        ((EditText) form.findViewById(R.id.name)).setText("小明");
        ((EditText) form.findViewById(R.id.qq_number)).setText("12345");
        ((EditText) form.findViewById(R.id.address_edit_text)).setText("北京市海淀区");
        form.findViewById(R.id.submit_button).performClick();
        assertTrue(AppDriver.idleUntil(() -> progressMessage() != null && progressMessage().startsWith("申请成功"), 10000));
        assertEquals(20, user.accountBalance);
        assertEquals("小明", MoneyApi.wallet(user).exchanges.get(0).get("user_name").getAsString());
        assertEquals(user.phone, MoneyApi.wallet(user).exchanges.get(0).get("telephone").getAsString());

        // The same goods again with 20 coins left: the server refuses and the coins stay.
        Intent again = new Intent(mall, ConvertGoodsActivity.class)
                .putExtra(ConvertGoodsActivity.EXTRA_GOODS_ITEM, (android.os.Parcelable) form.getIntent().getParcelableExtra(ConvertGoodsActivity.EXTRA_GOODS_ITEM));
        // A second form is built directly with the first form's goods extra, so the request
        // reaches the server with 20 coins left and the server's refusal is what gets checked.
        ConvertGoodsActivity second = Robolectric.buildActivity(ConvertGoodsActivity.class, again).setup().get();
        ((EditText) second.findViewById(R.id.name)).setText("小明");
        ((EditText) second.findViewById(R.id.qq_number)).setText("12345");
        ((EditText) second.findViewById(R.id.address_edit_text)).setText("北京市海淀区");
        second.findViewById(R.id.submit_button).performClick();
        assertTrue(AppDriver.idleUntil(() -> "申请失败！请稍后重试".equals(progressMessage()), 10000));
        assertEquals(20, user.accountBalance);
        // Still only one exchange: the refused one left no record.
        assertEquals(1, MoneyApi.wallet(user).exchanges.size());
    }

    @Test
    public void buyingAnItemWithMoneyStaysUnpaid() throws Exception {
        User user = LoggedIn.newUser();
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        // What the page asks for when a goods is paid for with money: Alipay, goods 2, callback cb.
        mall.onPayUnsupportedSimple(PayChannel.ALIPAY.getIntValue(), 2, "/mall/notify/", "cb");
        // Waits for three things together: the Alipay prepare call reached the server, the failure
        // toast showed, and the wallet holds no open order.
        assertTrue(AppDriver.idleUntil(() -> Server.served("/pay_interface/ali_prepare_pay/")
                && "支付失败".equals(ShadowToast.getTextOfLatestToast())
                && MoneyApi.wallet(user).openOrders.isEmpty(), 10000));
        // The last loaded URL is not a javascript: call to cb, so the page's callback was not run.
        String loaded = shadowOf(mall.webView).getLastLoadedUrl();
        assertFalse(String.valueOf(loaded).startsWith("javascript:cb"));
        // No coins were taken either.
        assertEquals(100, user.accountBalance);
    }

    /** The page a WebView gets for this URL with the cookies the app gave it. */
    static String page(String url) throws Exception {
        // Reads the cookies the app set for this URL, so the request carries the same session the
        // WebView would.
        String cookie = android.webkit.CookieManager.getInstance().getCookie(url);
        final String[] body = new String[1];
        // The fetch runs on its own thread and is joined for at most 10000 ms; after a timeout
        // body[0] is still null.
        Thread t = new Thread(() -> {
            try {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                if (cookie != null) {
                    c.setRequestProperty("Cookie", cookie);
                }
                try (java.io.InputStream in = c.getInputStream()) {
                    body[0] = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                }
            } catch (java.io.IOException e) {
                // Any IO failure gives an empty body, so contains checks on it fail rather than
                // throw.
                body[0] = "";
            }
        });
        t.start();
        t.join(10000);
        return body[0];
    }

    @Test
    public void myItemsShowTheExchangeAndTheWebMallOpensAfterLogin() throws Exception {
        User user = LoggedIn.newUser();
        // An exchange is added straight to the wallet so the history page has a known entry to
        // show.
        MoneyApi.wallet(user).exchanges.add(new com.google.gson.JsonParser().parse("{\"name\":\"学霸笔记本\"}").getAsJsonObject());
        MallHistoryActivity history = Robolectric.buildActivity(MallHistoryActivity.class).setup().get();
        String loaded = shadowOf(MallHistoryActivity.getWebView(history)).getLastLoadedUrl();
        assertTrue(loaded.endsWith("/get_mall_record/"));
        // Fetches the same URL the history WebView loaded and checks that the entry is in the
        // response.
        assertTrue(page(loaded).contains("学霸笔记本"));
        // A hidden error view means the history load was not treated as failed.
        assertEquals(android.view.View.GONE, MallHistoryActivity.getErrorView(history).getVisibility());

        // The coin mall's link to the web mall opens it in its own screen, logged in.
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        String link = com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils.DEFAULT_HOST + "/mall/duiba/login/?newPage=1";
        // The mall index page must carry this exact link, so the test follows the same link the
        // page offers.
        assertTrue(page(com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils.DEFAULT_HOST + "/get_mall_index/").contains(link));
        // Calls the WebView client directly, as a tap on the link would.
        shadowOf(mall.webView).getWebViewClient().shouldOverrideUrlLoading(mall.webView, link);
        MallDuibaActivity duiba = AppDriver.follow(mall, MallDuibaActivity.class);
        assertNotNull(duiba);
        assertTrue(page(shadowOf(duiba.webView).getLastLoadedUrl()).contains("进入商城"));

        // A dbnewopen link opens one more page screen, which a dbback link closes.
        String shop = com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils.DEFAULT_HOST + "/get_mall_index/?dbnewopen";
        shadowOf(duiba.webView).getWebViewClient().shouldOverrideUrlLoading(duiba.webView, shop);
        MallDuibaActivity opened = AppDriver.follow(duiba, MallDuibaActivity.class);
        assertNotNull(opened);
        // Replacing dbnewopen with dbback closes only the newer screen.
        shadowOf(opened.webView).getWebViewClient().shouldOverrideUrlLoading(opened.webView, shop.replace("dbnewopen", "dbback"));
        assertTrue(opened.isFinishing());
        assertFalse(duiba.isFinishing());

        // Asked to log in by the page, the app opens the register screen, then reloads the mall once logged in.
        duiba.new JsBridge().login();
        // Lets the login request start the register screen before the started intent is read.
        AppDriver.idleUntil(() -> false, 200);
        assertEquals(RegisterActivity.class.getName(), shadowOf(duiba).getNextStartedActivity().getComponent().getClassName());
        // Posting LoginEvent on the EventBus is what makes the mall screen reload through the
        // dbredirect login URL.
        de.greenrobot.event.EventBus.getDefault().post(new unnamed.LoginEvent());
        assertTrue(shadowOf(duiba.webView).getLastLoadedUrl().contains("/mall/duiba/login/?dbredirect="));
    }
}
