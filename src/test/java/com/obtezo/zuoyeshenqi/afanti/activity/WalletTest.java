/*
 * Drives the wallet screens against the server's money API and checks both the screens and
 * MoneyApi's wallet of the user that LoggedIn.newUser made. It covers card codes, package cards,
 * online top-ups through Alipay, WeChat, CMB and UnionPay, the WPay screen, the charge record, red
 * packets and the card-buying help. Helpers open the wallet and wait for its member text, which
 * marks it as loaded, then follow its buttons to the charge screen. Balances and pay modes are in
 * hundredths of a yuan: 5000 shows as 50.00, and mode 2000 is sent as amount=20.00. The pay
 * clients only report a payment when a test sets their result, and such settings are cleared in
 * finally; otherwise orders fail and are cancelled.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.payment.PayChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import afanti.server.MoneyApi;
import afanti.server.Server;
import afanti.server.User;
import unnamed.PayRequest;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    /** Starts the app, opens the "我的" tab and taps the row, as a user does; the screen it opens. */
    static <T extends android.app.Activity> T openFromApp(int rowId, Class<T> type) {
        MainActivity main = LoggedIn.startApp();
        if (main == null) {
            // The first launch of an install opens the guide instead; the next one opens the tabs.
            main = LoggedIn.startApp();
        }
        LoggedIn.openTab(main, "我的").getView().findViewById(rowId).performClick();
        // Whatever follow returns for the intent main started must be non-null before it is handed
        // back to the caller.
        T screen = AppDriver.follow(main, type);
        assertNotNull(screen);
        return screen;
    }

    /**
     * Builds the wallet directly rather than through the tabs, so a user must already be logged
     * in; shown() then waits for it to load.
     */
    static MyNewWalletActivity openWallet() {
        return shown(Robolectric.buildActivity(MyNewWalletActivity.class).setup().get());
    }

    /**
     * Waits until the member-deadline text reads exactly this non-member string, which marks the
     * wallet's data as arrived. For a member, or if the load fails, it never matches and the
     * assertion fails after 10 s.
     */
    static MyNewWalletActivity shown(MyNewWalletActivity wallet) {
        assertTrue(AppDriver.idleUntil(() -> "|您不是会员哦！".equals(
                ((android.widget.TextView) wallet.findViewById(R.id.text_member_deadline)).getText().toString()), 10000));
        return wallet;
    }

    static ChargeActivity openCharge(MyNewWalletActivity wallet) {
        // The click handler is called directly with a null view rather than through a tap.
        wallet.onClickCharge(null);
        ChargeActivity charge = AppDriver.follow(wallet, ChargeActivity.class);
        assertNotNull(charge);
        return charge;
    }

    @Test
    public void cardCodeRaisesTheBalanceOnceAndTheWalletShowsIt() throws Exception {
        User user = LoggedIn.newUser();
        MyNewWalletActivity wallet = shown(openFromApp(R.id.points_layout, MyNewWalletActivity.class));
        // A new user's wallet starts at 0.00.
        assertEquals("0.00", MyNewWalletActivity.getBalanceText(wallet).getText().toString());

        ChargeActivity charge = openCharge(wallet);
        ((ViewPager) charge.findViewById(R.id.viewpager)).setCurrentItem(1);
        AppDriver.idleUntil(() -> charge.findViewById(R.id.et_prepaidcodeinput) != null, 3000);
        EditText code = (EditText) charge.findViewById(R.id.et_prepaidcodeinput);
        Button button = (Button) charge.findViewById(R.id.btn_charge);
        // A code of only spaces must leave the send button disabled.
        code.setText("  ");
        assertFalse("an empty code cannot be sent", button.isEnabled());
        code.setText("AFT2016A0001");
        button.performClick();
        assertTrue(AppDriver.idleUntil(() -> shadowOf(charge).peekNextStartedActivity() != null, 10000));
        assertNotNull(AppDriver.follow(charge, ChargeSuccessfulActivity.class));
        // The card adds 5000 to the balance, that is 50.00元, which is how the wallet and the
        // record line show it below.
        assertEquals(5000, MoneyApi.wallet(user).balance);

        // The same code again is refused and the balance stays.
        ChargeActivity again = openCharge(wallet);
        ((ViewPager) again.findViewById(R.id.viewpager)).setCurrentItem(1);
        AppDriver.idleUntil(() -> again.findViewById(R.id.et_prepaidcodeinput) != null, 3000);
        ((EditText) again.findViewById(R.id.et_prepaidcodeinput)).setText("AFT2016A0001");
        again.findViewById(R.id.btn_charge).performClick();
        assertTrue(AppDriver.idleUntil(() -> "充值码已被使用".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // No started activity means the refused code opened no success screen.
        assertNull(shadowOf(again).peekNextStartedActivity());
        assertEquals(5000, MoneyApi.wallet(user).balance);

        MyNewWalletActivity reopened = openWallet();
        assertEquals("50.00", MyNewWalletActivity.getBalanceText(reopened).getText().toString());
        reopened.onClickChargeHis(null);
        ChargeListActivity records = AppDriver.follow(reopened, ChargeListActivity.class);
        // The record states both the amount credited and the amount paid, 50.00 each for this
        // card.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(records).contains("充值50.00元 (实付50.00元)"), 10000));
    }

    @Test
    public void aPackageCardGivesAPackageThatIsActivatedOnce() throws Exception {
        User user = LoggedIn.newUser();
        // A package card leaves the balance at 0 and puts a package into the wallet's packages
        // instead.
        ChargeActivity charge = openCharge(openWallet());
        ((ViewPager) charge.findViewById(R.id.viewpager)).setCurrentItem(1);
        AppDriver.idleUntil(() -> charge.findViewById(R.id.et_prepaidcodeinput) != null, 3000);
        ((EditText) charge.findViewById(R.id.et_prepaidcodeinput)).setText("AFT2016P0001");
        charge.findViewById(R.id.btn_charge).performClick();
        assertTrue(AppDriver.idleUntil(() -> shadowOf(charge).peekNextStartedActivity() != null, 10000));
        ChargeSuccessfulActivity done = AppDriver.follow(charge, ChargeSuccessfulActivity.class);
        assertNotNull(done);
        assertEquals(0, MoneyApi.wallet(user).balance);
        // The screen offers to activate the package: its button opens the packages.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_negative).performClick();
        RechargeCardsActivity cards = AppDriver.follow(done, RechargeCardsActivity.class);
        assertNotNull(cards);
        assertTrue(AppDriver.idleUntil(() -> RechargeCardsActivity.getAdapter(cards) != null, 10000));
        android.widget.ListView list = RechargeCardsActivity.getListView(cards);
        // getView with a null convertView builds a fresh row, so its texts come straight from the
        // adapter's current data.
        android.view.View row = RechargeCardsActivity.getAdapter(cards).getView(0, null, list);
        assertTrue(AppDriver.texts2(row).contains("1对1辅导体验套餐"));
        row.findViewById(R.id.recharge_card_button).performClick();
        // Activation asks for confirmation in a second dialog, answered with the same button id.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_negative).performClick();
        // The server records the activation as active = 1 on the first package.
        assertTrue(AppDriver.idleUntil(() -> MoneyApi.wallet(user).packages.get(0).get("active").getAsInt() == 1, 10000));
        // Gives the screen 300 ms to refresh its data; the row is then rebuilt through the adapter
        // with the old row as convertView.
        AppDriver.idleUntil(() -> false, 300);
        row = RechargeCardsActivity.getAdapter(cards).getView(0, row, list);
        assertTrue(AppDriver.texts2(row).contains("还剩30天过期"));
        // Once active, the package shows its days left and its activate button is disabled.
        assertFalse("an active package cannot be activated again", row.findViewById(R.id.recharge_card_button).isEnabled());

        // Holding a package, the wallet shows its banner, which opens the packages.
        MyNewWalletActivity wallet = openWallet();
        android.view.View banner = wallet.findViewById(R.id.ll_card_package_all);
        assertEquals(android.view.View.VISIBLE, banner.getVisibility());
        // The banner counts the packages held, one here.
        assertTrue(AppDriver.texts(wallet).contains("我的1对1辅导套餐(1)"));
        banner.performClick();
        assertNotNull(AppDriver.follow(wallet, RechargeCardsActivity.class));
    }

    @Test
    public void onlineTopUpStaysUnpaidUnlessTheTestSetsThePayClientPaid() throws Exception {
        User user = LoggedIn.newUser();
        ChargeActivity charge = openCharge(openWallet());
        PayRequest request = new PayRequest();
        request.setChannel(PayChannel.ALIPAY);
        // Pay mode 1000 is the amount in hundredths, 10元.
        request.setPayMode(1000);
        charge.onPayOrder(request);
        // All three must hold together: the failure toast, the prepare request reaching the
        // server, and the wallet having no open order left, so the failed order was cancelled.
        assertTrue("the failed order is cancelled",
                AppDriver.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())
                        && MoneyApi.wallet(user).openOrders.isEmpty()
                        && Server.served("/pay_interface/ali_prepare_pay/"), 10000));
        assertNull(shadowOf(charge).peekNextStartedActivity());
        assertEquals(0, MoneyApi.wallet(user).balance);

        // This result string makes the Alipay client report a paid order, as the success screen
        // below shows; clearing it in finally returns later calls to failure.
        PayTask.setTestResult("resultStatus={9000};memo={};result={}");
        try {
            // The same request is sent from a new charge screen; on success that screen opens
            // ChargeSuccessfulActivity and finishes itself.
            ChargeActivity paid = openCharge(openWallet());
            paid.onPayOrder(request);
            assertTrue(AppDriver.idleUntil(() -> shadowOf(paid).peekNextStartedActivity() != null, 10000));
            assertNotNull(AppDriver.follow(paid, ChargeSuccessfulActivity.class));
            assertTrue(paid.isFinishing());
        } finally {
            PayTask.setTestResult(null);
        }
    }

    /** The link of this text on a page, as a tap hands it to the screen's own WebViewClient. */
    private static void tap(android.webkit.WebView view, String text) throws Exception {
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"([^\"]+)\">" + text + "<")
                .matcher(MallTest.page(shadowOf(view).getLastLoadedUrl()));
        assertTrue(text, link.find());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1));
    }

    @Test
    public void theTopUpTabsPageLeadsThroughAChannelToAnUnpaidOrder() throws Exception {
        User user = LoggedIn.newUser();
        ChargeActivity charge = openCharge(openWallet());
        android.webkit.WebView tab = (android.webkit.WebView) charge.findViewById(R.id.wv_web_page_detail);
        // The charge screen's WebView starts on the tabs page.
        assertTrue(shadowOf(tab).getLastLoadedUrl().endsWith("/static/web_project/recharge_coupon/charge_index.html"));
        tap(tab, "充值10元");
        BrowserNewActivity channels = AppDriver.follow(charge, BrowserNewActivity.class);
        assertNotNull(channels);
        // The channel page is recognised by a bank name it lists.
        assertTrue(MallTest.page(shadowOf(channels.webView).getLastLoadedUrl()).contains("招商银行一网通"));
        tap(channels.webView, "支付宝");
        MallActivity pay = AppDriver.follow(channels, MallActivity.class);
        assertNotNull(pay);
        // Its button calls the app's bridge (no JavaScript runs here, so the test makes the call).
        assertTrue(MallTest.page(pay.getIntent().getStringExtra("TARGET_URL")).contains("obtezo.payGoods(1,1000,'','')"));
        // Makes the bridge call the page's button would make: the arguments match the page's own
        // call, and 1000 is the 10元 amount in hundredths.
        new unnamed.BrowserBridge(pay, pay.webView).payGoods(1, 1000, "", "");
        assertTrue(AppDriver.idleUntil(() -> Server.served("/pay_interface/ali_prepare_pay/")
                && "支付失败".equals(ShadowToast.getTextOfLatestToast())
                && MoneyApi.wallet(user).openOrders.isEmpty(), 10000));
        assertEquals(0, MoneyApi.wallet(user).balance);
    }

    @Test
    public void weChatCmbAndUnionPayEndUnpaid() throws Exception {
        User user = LoggedIn.newUser();
        ChargeActivity charge = openCharge(openWallet());
        PayRequest request = new PayRequest();
        // 2000 is the amount: the CMB page below receives amount=20.00.
        request.setPayMode(2000);
        // Without WeChat on the phone no order is made.
        request.setChannel(PayChannel.WECHAT);
        // Without WeChat installed, only the toast follows and no order is made.
        charge.onPayOrder(request);
        assertEquals("若没安装微信，请在安装后再支付哦", ShadowToast.getTextOfLatestToast());
        // A channel this screen does not pay through asks for no order either.
        request.setChannel(PayChannel.UNIONPAY);
        charge.onPayOrder(request);
        // Gives the UnionPay toast time to show, so the check below does not read the WeChat
        // toast.
        AppDriver.idleUntil(() -> false, 500);
        assertEquals("抱歉，当前暂不支持支付", ShadowToast.getTextOfLatestToast());

        // CMB: the order goes to the bank's page, which cannot pay it; it stays open and unpaid.
        request.setChannel(PayChannel.CMB);
        charge.onPayOrder(request);
        assertTrue(AppDriver.idleUntil(() -> shadowOf(charge).peekNextStartedActivity() != null, 10000));
        CmbPayActivity bank = AppDriver.follow(charge, CmbPayActivity.class);
        assertNotNull(bank);
        String page = shadowOf(CmbPayActivity.getWebView()).getLastLoadedUrl();
        // The single open order's id, which the bank page's URL must carry along with the amount.
        String order = MoneyApi.wallet(user).openOrders.keySet().iterator().next();
        assertTrue(page.contains("/static/cmb/pay.html?order=" + order + "&amount=20.00"));
        assertEquals(1, MoneyApi.wallet(user).openOrders.size());
        assertEquals(0, MoneyApi.wallet(user).balance);

        // UnionPay (through bx.pay's UpActivity): the pay screen's answer is relayed as it came.
        final java.util.Map[] reported = new java.util.Map[1];
        com.bx.pay.UpActivity.payCallback = map -> reported[0] = map;
        android.content.Intent pay = new android.content.Intent().putExtra("tn", order).putExtra("price", "2000");
        // setup() starts the pay screen, which starts the payment once. recreate() rebuilds it as
        // a rotation would, and the rebuilt screen must start nothing.
        org.robolectric.android.controller.ActivityController<com.bx.pay.UpActivity> turned =
                Robolectric.buildActivity(com.bx.pay.UpActivity.class, pay).setup();
        assertNotNull(shadowOf(turned.get()).getNextStartedActivity());
        // Turning the phone while the pay screen is open starts no second payment.
        turned.recreate();
        assertNull(shadowOf(turned.get()).getNextStartedActivity());
        // A fresh UpActivity with the same intent starts the payment whose result the loop feeds
        // back.
        com.bx.pay.UpActivity up = Robolectric.buildActivity(com.bx.pay.UpActivity.class, pay).setup().get();
        // Two rounds. A null result makes the UnionPay screen cancel, reported as 用户取消了支付, after
        // which a new UpActivity is built for the second round. The success result is then
        // reported as 支付成功！.
        for (String answer : new String[] {null, "success"}) {
            com.unionpay.uppay.PayActivity.setTestResult(answer);
            try {
                android.content.Intent toUnionPay = shadowOf(up).getNextStartedActivity();
                assertEquals(order, toUnionPay.getStringExtra("tn"));
                org.robolectric.android.controller.ActivityController<com.unionpay.uppay.PayActivity> unionPay =
                        Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, toUnionPay).setup();
                // The UnionPay screen's result code and intent are handed back to UpActivity, as
                // the system would after that screen finishes.
                shadowOf(up).receiveResult(toUnionPay, shadowOf(unionPay.get()).getResultCode(), shadowOf(unionPay.get()).getResultIntent());
            } finally {
                com.unionpay.uppay.PayActivity.setTestResult(null);
            }
            if (answer == null) {
                assertEquals("用户取消了支付", reported[0].get("resultMsg"));
                up = Robolectric.buildActivity(com.bx.pay.UpActivity.class, pay).setup().get();
            }
        }
        assertEquals("支付成功！", reported[0].get("resultMsg"));
        com.bx.pay.UpActivity.payCallback = null;

        // With WeChat installed (the test's own call), the order goes to WeChat, and only its answer 0 shows success.
        com.tencent.mm.sdk.openapi.WXAPIFactory.setTestInstalled(true);
        try {
            ChargeActivity wx = openCharge(openWallet());
            request.setChannel(PayChannel.WECHAT);
            wx.onPayOrder(request);
            // The order made through WeChat is recognised by its channel value wx among the open
            // orders.
            assertTrue(AppDriver.idleUntil(() -> MoneyApi.wallet(user).openOrders.values().stream()
                    .anyMatch(o -> "wx".equals(o.get("channel").getAsString())), 10000));
            // Answer −2 first must start nothing; answer 0 then must start the success screen.
            // peek leaves that intent queued for follow below.
            for (int code : new int[] {-2, 0}) {
                Robolectric.buildActivity(com.obtezo.zuoyeshenqi.afanti.wxapi.WXPayEntryActivity.class, new android.content.Intent()
                        .putExtra(com.tencent.mm.sdk.openapi.WXAPIFactory.TEST_ERR_CODE, code)).setup();
                assertEquals(code == 0, shadowOf(wx).peekNextStartedActivity() != null);
            }
            assertNotNull(AppDriver.follow(wx, ChargeSuccessfulActivity.class));
        } finally {
            com.tencent.mm.sdk.openapi.WXAPIFactory.setTestInstalled(false);
        }
    }

    @Test
    public void chargeRecordScreenOpensTheTopUp() throws Exception {
        LoggedIn.newUser();
        ChargeRecordActivity records = Robolectric.buildActivity(ChargeRecordActivity.class).setup().get();
        records.findViewById(R.id.charge_record_button).performClick();
        // The record screen's button leads to the top-up screen.
        assertNotNull(AppDriver.follow(records, ChargeActivity.class));
    }

    @Test
    public void redPacketsListTheValidOnes() throws Exception {
        LoggedIn.newUser();
        MyNewWalletActivity wallet = openWallet();
        // The new user's seed data holds two valid red packets and an expired one, as the counts
        // and the expired list below show.
        assertEquals("2个可用", ((android.widget.TextView) wallet.findViewById(R.id.couponNumber)).getText().toString());
        wallet.onClickBonus(null);
        BonusActivity bonus = AppDriver.follow(wallet, BonusActivity.class);
        assertNotNull(bonus);
        assertTrue(AppDriver.idleUntil(() -> BonusActivity.getAdapter(bonus) != null, 10000));
        assertEquals(2, BonusActivity.getAdapter(bonus).getCount());
        // The action bar's 过期红包 lists the expired one.
        bonus.onLoadStart();
        BonusExpireActivity expired = AppDriver.follow(bonus, BonusExpireActivity.class);
        assertNotNull(expired);
        assertTrue(AppDriver.idleUntil(() -> BonusExpireActivity.getAdapter(expired) != null, 10000));
        assertTrue(AppDriver.texts2(BonusExpireActivity.getAdapter(expired).getView(0, null,
                BonusExpireActivity.getListView(expired))).contains("体验红包"));
    }

    @Test
    public void howToBuyACardOpensItsPage() throws Exception {
        LoggedIn.newUser();
        ChargeActivity charge = openCharge(openWallet());
        ((ViewPager) charge.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The how-to-buy entry lives on page 1 and exists only once that page is created.
        AppDriver.idleUntil(() -> charge.findViewById(R.id.ll_howtobuy) != null, 3000);
        charge.findViewById(R.id.ll_howtobuy).performClick();
        HowToBuyPrepaidCardActivity help = AppDriver.follow(charge, HowToBuyPrepaidCardActivity.class);
        assertNotNull(help);
        assertTrue(AppDriver.texts(help).contains("如何购买"));
    }

    @Test
    public void wpayScreenOrdersTheChosenAmountAndStaysUnpaid() throws Exception {
        User user = LoggedIn.newUser();
        WPayChargeActivity wpay = Robolectric.buildActivity(WPayChargeActivity.class).setup().get();
        wpay.findViewById(R.id.pay_button).performClick();
        // Paying before choosing an amount only shows a toast.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        android.widget.GridView grid = (android.widget.GridView) wpay.findViewById(R.id.amount_grid_view);
        // A null view is enough for performItemClick; it selects position 2, with id 2, of the
        // amount grid.
        grid.performItemClick(null, 2, 2);
        wpay.findViewById(R.id.pay_button).performClick();
        // With no result set, the order prepared at the WPay path fails, is cancelled, and no
        // screen is started.
        assertTrue(AppDriver.idleUntil(() -> Server.served("/pay_interface/wpay_prepare_pay/")
                && "支付失败".equals(ShadowToast.getTextOfLatestToast())
                && MoneyApi.wallet(user).openOrders.isEmpty(), 10000));
        assertNull(shadowOf(wpay).peekNextStartedActivity());
        assertEquals(0, MoneyApi.wallet(user).balance);
    }
}
