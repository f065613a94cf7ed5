/*
 * Checks the tab opened as 我的 in two states. Logged in, it shows the user's name, balance and
 * server-configured rows, and its task row and user header open their screens. Logged out, a
 * login-gated row first sends the user to RegisterActivity. After a LoginEvent is posted on the
 * default EventBus, the page that row asked for opens, and only once.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.UserTaskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import afanti.server.User;
import de.greenrobot.event.EventBus;
import unnamed.LoginEvent;

@RunWith(RobolectricTestRunner.class)
public class PersonalityFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void meTabShowsTheUserAndTheServerConfiguredRows() {
        // Created before the app starts, so the tab loads this user.
        User user = LoggedIn.newUser();
        MainActivity main = LoggedIn.startApp();
        PersonalityFragment me = (PersonalityFragment) LoggedIn.openTab(main, "我的");
        // The daily task row arrives with a later server answer; the wait's result is not
        // asserted, and the checks below print all texts if the row never came.
        AppDriver.idleUntil(() -> AppDriver.texts(main).contains("每日任务"), 5000);

        List<String> texts = AppDriver.texts(main);
        assertTrue(texts.toString(), texts.contains(user.name));
        assertTrue(texts.toString(), texts.contains("完善资料，领取学币"));
        // The new user's balance is expected to read 100 coins.
        assertTrue(texts.toString(), texts.contains("余额 100 学币"));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("精品课", "我的钱包", "我的任务")));

        // R.id.one is the row that must open UserTaskActivity.
        me.getView().findViewById(R.id.one).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserTaskActivity.class.getName(), next.getComponent().getClassName());

        me.getView().findViewById(R.id.rly_userinfo).performClick();
        assertEquals(PersonalityDetailActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoginGatedRowAsksForLoginThenOpensAfterIt() {
        // No user is created here, so the app starts logged out and the tab offers login.
        MainActivity main = LoggedIn.startApp();
        PersonalityFragment me = (PersonalityFragment) LoggedIn.openTab(main, "我的");
        assertTrue(AppDriver.texts(main).contains("登录/注册"));

        // While logged out, this row opens RegisterActivity instead of its own page.
        me.getView().findViewById(R.id.points_layout).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The user is logged in on the server and then the login is announced; the fragment reacts
        // to the LoginEvent.
        LoggedIn.newUser();
        EventBus.getDefault().post(new LoginEvent());
        // Runs 300 ms of driven time with no early exit, so the event handler can start the
        // pending page.
        AppDriver.idleUntil(() -> false, 300);
        Intent pending = shadowOf(main).getNextStartedActivity();
        assertEquals(MyNewWalletActivityName(), pending.getComponent().getClassName());
        // A second call finds nothing pending, which shows the page is opened only once.
        me.openPendingPage();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /**
     * The wallet screen's class name, used in the assertion above.
     */
    private static String MyNewWalletActivityName() {
        return com.obtezo.zuoyeshenqi.afanti.activity.MyNewWalletActivity.class.getName();
    }
}
