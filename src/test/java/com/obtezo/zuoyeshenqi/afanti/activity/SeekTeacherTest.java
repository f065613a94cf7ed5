/*
 * Tests putting an answered question to a teacher, paid from the wallet. setUp prepares the
 * device, signs in a new user and asks about a bank picture through ProcessPictureActivityTest. It
 * waits until the answer shows x=2, so the detail page is ready before any test runs. open taps
 * the seek-teacher button, dismisses the first-time guide, waits for the price to load and picks
 * grade and subject. The tests set the wallet balance before calling open and afterwards check the
 * price label, the post on the server and the balance.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import afanti.server.MoneyApi;
import afanti.server.Server;
import afanti.server.SquareApi;
import afanti.server.User;

/** An answered question is put to a teacher, paid from the wallet with the coupon. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeekTeacherTest {
    /**
     * The signed-in user whose wallet and posts the assertions read.
     */
    private User user;
    private QuestionDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        ProcessPictureActivityTest.prepareDevice();
        user = LoggedIn.newUser();
        detail = ProcessPictureActivityTest.ask(Server.state().file("/static/question/bank_1.png").data);
        assertTrue(AppDriver.idleUntil(() -> ProcessPictureActivityTest.answerShown(detail).contains("x=2"), 10000));
    }

    @Test
    public void aQuestionIsPutToATeacherAndPaidFromTheWallet() {
        // The wallet counts in units where the 2.0-yuan price removes 200: 500 less 200 leaves the
        // 300 checked below.
        MoneyApi.wallet(user).balance = 500;
        SeekTeacherActivity seek = open();
        // 3 yuan less the 1 yuan coupon
        assertEquals("求助(2.0元)", ((Button) seek.findViewById(R.id.bt_submit)).getText().toString());
        seek.findViewById(R.id.bt_submit).performClick();
        assertTrue(AppDriver.idleUntil(seek::isFinishing, 10000));
        // The first post this user made on the server; get() fails the test if nothing was posted.
        SquareApi.Post posted = SquareApi.store().posts().stream().filter(p -> p.userId == user.id).findFirst().get();
        assertEquals("八年级", posted.grade);
        assertEquals("数学", posted.subject);
        assertEquals(1, posted.target);
        assertEquals(300, MoneyApi.wallet(user).balance);

        // the guide shows only the first time, and the coupon is spent
        detail.findViewById(R.id.question_detail_seek_teacher).performClick();
        // The second visit must start no guide, and once the coupon has been spent the price goes
        // back to the full 3.0 yuan.
        SeekTeacherActivity again = AppDriver.follow(detail, SeekTeacherActivity.class);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(AppDriver.idleUntil(() -> "求助(3.0元)".contentEquals(((Button) again.findViewById(R.id.bt_submit)).getText()), 10000));
    }

    @Test
    public void aShortBalanceShowsTheHintAndPostsNothing() {
        // 150 is below the 200 the 2.0-yuan price takes, so the hint shows and the tap is refused
        // with a toast.
        MoneyApi.wallet(user).balance = 150;
        SeekTeacherActivity seek = open();
        assertEquals(View.VISIBLE, seek.findViewById(R.id.tv_insufficient_balance_hint).getVisibility());
        seek.findViewById(R.id.bt_submit).performClick();
        assertEquals("余额不足,请及时充值", ShadowToast.getTextOfLatestToast());
        // Idles 500 ms so any request the tap might have sent has had time to land before the
        // store and wallet are checked.
        AppDriver.idleUntil(() -> false, 500);
        assertTrue(SquareApi.store().posts().stream().noneMatch(p -> p.userId == user.id));
        assertEquals(150, MoneyApi.wallet(user).balance);
        // the hint leads to the top-up screen
        seek.findViewById(R.id.tv_insufficient_balance_hint).performClick();
        assertEquals(ChargeActivity.class.getName(), shadowOf(seek).getNextStartedActivity().getComponent().getClassName());
    }

    /** 求助老师 on the answer page, past its guide; once the price has loaded, 八年级 and 数学 picked. */
    private SeekTeacherActivity open() {
        detail.findViewById(R.id.question_detail_seek_teacher).performClick();
        SeekTeacherActivity seek = AppDriver.follow(detail, SeekTeacherActivity.class);
        assertNotNull(seek);
        SeekTeacherGuideActivity guide = AppDriver.follow(seek, SeekTeacherGuideActivity.class);
        assertNotNull(guide);
        guide.findViewById(R.id.bt_got_it).performClick();
        assertTrue(guide.isFinishing());
        // Grade and subject are picked only after rl_loading is gone, that is, after the price has
        // loaded.
        assertTrue(AppDriver.idleUntil(() -> seek.findViewById(R.id.rl_loading).getVisibility() == View.GONE, 10000));
        // NotebookTest's helpers find a view by its shown text and click the clickable view that
        // holds it.
        NotebookTest.clickable(NotebookTest.find(seek.getWindow().getDecorView(), "八年级")).performClick();
        NotebookTest.clickable(NotebookTest.find(seek.getWindow().getDecorView(), "数学")).performClick();
        return seek;
    }
}
