/*
 * Creates a user with a given wallet balance and starts a tutoring lesson with teacher 50001
 * through the app's ConnectionManager. It then backdates the lesson on the server and walks
 * wallet, then spending history, then the lesson's bill. The first test checks that opening the
 * bill takes 6.00元 once, offers a share, and shows the lesson as paid when reopened. The second
 * checks that a short wallet goes negative and a dialog is shown. lesson() must run after the user
 * exists and before openBill(), because the history's first row must be this lesson.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import afanti.server.MoneyApi;
import afanti.server.TeacherApi;
import afanti.server.User;
import unnamed.ConnectionManager;

/** Spending records and the settlement of a tutoring lesson, paid from the wallet once. */
@RunWith(RobolectricTestRunner.class)
public class TutorBillTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    /** A lesson of three minutes begun with teacher 50001 (2 元/分钟), asked for as the app does. */
    private static void lesson() {
        // getPrepareConnectInfo returns its reply synchronously. Running it on another thread lets
        // idleUntil keep the main looper turning meanwhile, and the one-element array carries the
        // reply out of the lambda.
        final String[] reply = new String[1];
        new Thread(() -> reply[0] = ConnectionManager.getInstance().getPrepareConnectInfo(50001, null, 0, 0)).start();
        assertTrue(AppDriver.idleUntil(() -> reply[0] != null, 10000));
        // Once the lesson request has been answered, the teacher's server status is set back to
        // FREE.
        TeacherApi.setStatus(50001, TeacherApi.FREE);
        // The reply is a JSON array whose second element holds tutor.tutor_record_id; that id
        // picks the server record whose start is moved back.
        int id = new com.google.gson.JsonParser().parse(reply[0]).getAsJsonArray().get(1).getAsJsonObject()
                .getAsJsonObject("tutor").get("tutor_record_id").getAsInt();
        // Moving the start back by 150 gives the lesson a time shown as starting with 2分 and a
        // bill of 6.00元, three minutes at 2元, as the assertions below expect.
        TeacherApi.record(id).startedAt -= 150;
    }

    /**
     * A ListView with header views wraps its adapter in a HeaderViewListAdapter; unwrapping it
     * means position 0 is the first record rather than a header.
     */
    private static android.widget.ListAdapter rows(ListView list) {
        android.widget.ListAdapter a = list.getAdapter();
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Each call opens a fresh wallet and its history, and always taps row 0, asserting it names
     * 王老师. It therefore depends on the lesson being the only or first record.
     */
    private static ConsumptionDetailsActivity openBill() {
        MyNewWalletActivity wallet = WalletTest.openWallet();
        wallet.onClickConsumeHis(null);
        ConsumeHistoryActivity history = AppDriver.follow(wallet, ConsumeHistoryActivity.class);
        assertNotNull(history);
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.charge_list)).getRefreshableView();
        // The pull-to-refresh list gets its adapter and rows asynchronously, so this waits for
        // both before reading row 0.
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter() != null && rows(list).getCount() > 0, 10000));
        android.view.View row = rows(list).getView(0, null, list);
        assertTrue(AppDriver.texts2(row).contains("王老师"));
        row.findViewById(R.id.item_root).performClick();
        ConsumptionDetailsActivity bill = AppDriver.follow(history, ConsumptionDetailsActivity.class);
        assertNotNull(bill);
        return bill;
    }

    private static String text(ConsumptionDetailsActivity bill, int id) {
        return ((TextView) bill.findViewById(id)).getText().toString();
    }

    @Test
    public void aLessonIsListedAndPaidFromTheWalletOnce() throws Exception {
        User user = LoggedIn.newUser();
        MoneyApi.wallet(user).balance = 5000;
        lesson();
        ConsumptionDetailsActivity bill = openBill();
        // On first opening the bill shows the 实付： label, and the wallet has already been charged
        // by the time it does. A reopened bill shows 已支付： instead.
        assertTrue(AppDriver.idleUntil(() -> "实付：".equals(text(bill, R.id.tv_pay_sum)), 10000));
        assertEquals("6.00元", text(bill, R.id.tv_sum_money));
        assertTrue(text(bill, R.id.tv_tutor_time).startsWith("2分"));
        // Balances are kept in hundredths of a yuan: 5000 − 600 = 4400, where 600 is the 6.00元
        // charge.
        assertEquals(4400, MoneyApi.wallet(user).balance);
        // Once paid, its button shares a red packet with friends.
        bill.findViewById(R.id.btn_consume_pay).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it.
        assertTrue(AppDriver.idleUntil(() -> org.robolectric.Shadows.shadowOf(bill).peekNextStartedActivity() != null, 10000));
        android.content.Intent share = org.robolectric.Shadows.shadowOf(bill).getNextStartedActivity();
        assertEquals(SharedActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("shared_url").contains("tutor_record_id="));

        // Opened again, the lesson shows as paid and is not paid twice.
        ConsumptionDetailsActivity again = openBill();
        assertTrue(AppDriver.idleUntil(() -> "已支付：".equals(text(again, R.id.tv_pay_sum)), 10000));
        // The balance is unchanged by the second opening, so the lesson was charged only once.
        assertEquals(4400, MoneyApi.wallet(user).balance);
    }

    @Test
    public void aShortWalletOwesTheRestAndOffersATopUp() throws Exception {
        User user = LoggedIn.newUser();
        MoneyApi.wallet(user).balance = 300;
        lesson();
        openBill();
        // With only 300, the full 600 is still taken, leaving −300, and a dialog must be showing.
        // Only its presence is checked, not its text.
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals(-300, MoneyApi.wallet(user).balance);
    }
}
