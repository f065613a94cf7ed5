/*
 * Walks a logged-in pupil from the tutors tab to a teacher's profile and asks for a lesson under
 * changing server state. The cases are the teacher busy or free, the wallet empty or funded, a
 * recommended free teacher, the red packet for returning pupils, and the tab's assign mode.
 * Teacher status and global parameters live on the shared test server, so every test that changes
 * them puts them back in a finally block. Teacher 50001 is the 王老师 whose profile the tests open,
 * and 50004 is the other teacher of the same grade and subject.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersTabTest;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardConnectInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import afanti.server.MoneyApi;
import afanti.server.Server;
import afanti.server.TeacherApi;

/** Asking a chosen teacher for a lesson, from the tutors tab of the app as a logged-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TeacherJobsTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        // show_whiteboard is set in global_param before any screen reads the parameters, since the
        // tests ask for whiteboard lessons.
        Server.state().data.object("global_param").addProperty("show_whiteboard", true);
        // The device is put on Wi-Fi before the tests ask for lessons.
        AppDriver.onWifi();
    }

    /** The shown dialog that says the teacher is busy and offers another, or null. */
    private static android.app.Dialog busyDialog() {
        // Only a dialog that is showing and holds the guide_alert_dialog_pay button counts. Other
        // dialogs, shown or dismissed, are passed over.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.guide_alert_dialog_pay) != null) {
                return d;
            }
        }
        return null;
    }

    /** Logged in with 10 元 in the wallet, the tutors tab, then a teacher's profile. */
    static TeacherInfoActivity openProfile(String phone, String name) {
        // The wallet balance counts hundredths of a 元: 1000 is 10 元, and the 200 used later is 2
        // 元.
        MoneyApi.wallet(Server.state().createUser(phone, ObtezoUtils.md5("secret1"))).balance = 1000;
        LoginTest.logIn(phone, "secret1");
        MainActivity main = TeachersTabTest.openTutorsTab();
        ListView list = TeachersTabTest.teacherList(main);
        // The row is looked up only after the list shows the name, so the click hits that teacher.
        assertTrue(TeachersTabTest.shows(main, name));
        TeachersTabTest.rowOf(list, name).findViewById(R.id.teacher_item_container).performClick();
        TeacherInfoActivity info = AppDriver.follow(main, TeacherInfoActivity.class);
        assertNotNull(info);
        // Waits until the profile shows 找TA辅导 before handing it back.
        assertTrue(TeachersTabTest.shows(info, "找TA辅导"));
        return info;
    }

    @Test
    public void aTeacherBusyMeanwhileIsRefusedThenTheFreeTeacherOpensTheLesson() {
        TeacherInfoActivity info = openProfile("13800005101", "王老师");
        try {
            // Empties the queue of started activities, so the later peeks only see what the lesson
            // button starts.
            while (shadowOf(info).getNextStartedActivity() != null) {
                // the screens opened on the way (the tutors' intro page)
            }
            // With 王老师 busy, the request must be refused with a dialog instead of opening a
            // lesson.
            TeacherApi.setStatus(50001, TeacherApi.BUSY);
            info.findViewById(R.id.b_teacher_info_bottom_operation).performClick();
            assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing(), 10000));
            // peek leaves the queue as it is, and it must be empty because nothing was started
            // while the teacher was busy.
            assertEquals(null, shadowOf(info).peekNextStartedActivity());
            ShadowDialog.getLatestDialog().dismiss();

            TeacherApi.setStatus(50001, TeacherApi.FREE);
            info.findViewById(R.id.b_teacher_info_bottom_operation).performClick();
            assertTrue(AppDriver.idleUntil(() -> shadowOf(info).peekNextStartedActivity() != null, 10000));
            Intent lesson = shadowOf(info).getNextStartedActivity();
            assertEquals(WhiteBoardActivity.class.getName(), lesson.getComponent().getClassName());
            WhiteBoardConnectInfo connect = lesson.getParcelableExtra("connectInfo");
            assertEquals(50001, connect.getTeacher().id);
            // Opening the lesson marks the teacher BUSY on the server. That is why the finally
            // sets 50001 back to FREE for the other tests.
            assertEquals(TeacherApi.BUSY, TeacherApi.teacher(50001).get("wb_status").getAsInt());
        } finally {
            TeacherApi.setStatus(50001, TeacherApi.FREE);
        }
    }

    @Test
    public void aLessonIsAskedForOnTheWalletNotTheCoins() {
        TeacherInfoActivity info = openProfile("13800005107", "王老师");
        afanti.server.User user = Server.state().userByPhone("13800005107");
        try {
            // Empties the queue of screens started on the way to the profile.
            while (shadowOf(info).getNextStartedActivity() != null) {
                // the screens opened on the way (the tutors' intro page)
            }
            // 100 coins and an empty wallet: refused, and the top-up opens
            MoneyApi.wallet(user).balance = 0;
            // With the wallet at 0 the request is refused, even though the user still holds coins.
            info.findViewById(R.id.b_teacher_info_bottom_operation).performClick();
            assertTrue(AppDriver.idleUntil(() -> shadowOf(info).peekNextStartedActivity() != null, 10000));
            assertEquals(ChargeActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
            // The toast and the ChargeActivity launch both come from that one refusal.
            assertEquals("余额不足，请充值！", ShadowToast.getTextOfLatestToast());

            // no coins and one minute of 王老师 (2 元) in the wallet: the lesson opens
            user.accountBalance = 0;
            // 200 covers one minute at 王老师's rate of 2 元. With coins at 0, only the wallet can be
            // paying for the lesson.
            MoneyApi.wallet(user).balance = 200;
            info.findViewById(R.id.b_teacher_info_bottom_operation).performClick();
            assertTrue(AppDriver.idleUntil(() -> shadowOf(info).peekNextStartedActivity() != null, 10000));
            assertEquals(WhiteBoardActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        } finally {
            TeacherApi.setStatus(50001, TeacherApi.FREE);
        }
    }

    @Test
    public void theProfilesFollowButtonFollowsAndUnfollowsTheTeacher() {
        TeacherInfoActivity info = openProfile("13800005102", "王老师");
        afanti.server.User user = Server.state().userByPhone("13800005102");
        // The profile's right-hand icon is the follow toggle.
        android.view.View follow = info.findViewById(R.id.iv_teacher_info_right_icon);
        follow.performClick();
        // The follow is checked on the server's user, not in the UI.
        assertTrue(AppDriver.idleUntil(() -> user.following.contains(50001), 5000));
        // Waits for the icon to be enabled again before the second click, so that click is not
        // lost.
        assertTrue(AppDriver.idleUntil(follow::isEnabled, 5000));
        follow.performClick();
        assertTrue(AppDriver.idleUntil(() -> !user.following.contains(50001), 5000));
    }

    @Test
    public void theProfilesRowsOpenTheCommentsCountedByKindAndTheAnswers() {
        TeacherInfoActivity info = openProfile("13800005103", "王老师");
        info.findViewById(R.id.comment_layout).performClick();
        TeacherCommentActivity comments = AppDriver.follow(info, TeacherCommentActivity.class);
        assertNotNull(comments);
        assertTrue(TeachersTabTest.shows(comments, "讲得很清楚，一下就懂了"));
        // 中评(1) checks the count that the comments screen shows for that kind.
        assertTrue(TeachersTabTest.shows(comments, "中评(1)"));

        // the info rows open the teacher's answers and friends
        ListView rows = (ListView) info.findViewById(R.id.lv_teacher_info_listview);
        // Starts at 1, so the first adapter row is skipped. Each row is inflated through the
        // adapter and clicked only if it holds 答疑统计.
        for (int i = 1; i < rows.getAdapter().getCount(); i++) {
            android.view.View row = rows.getAdapter().getView(i, null, rows);
            if (AppDriver.texts2(row).contains("答疑统计")) {
                // Clicks the row with its position passed as both position and id.
                rows.performItemClick(row, i, i);
            }
        }
        assertNotNull(AppDriver.follow(info, ViewPostsOfACertainUserActivity.class));
    }

    @Test
    public void aBusyTeachersDialogRecommendsAFreeTeacherOfTheSameGradeAndSubject() {
        TeacherInfoActivity info = openProfile("13800005104", "王老师");
        try {
            // Empties the queue of screens started on the way to the profile.
            while (shadowOf(info).getNextStartedActivity() != null) {
                // the screens opened on the way (the tutors' intro page)
            }
            TeacherApi.setStatus(50001, TeacherApi.BUSY);
            info.findViewById(R.id.b_teacher_info_bottom_operation).performClick();
            assertTrue(AppDriver.idleUntil(() -> busyDialog() != null, 10000));
            // guide_alert_dialog_pay is the busy dialog's button that asks for a recommended
            // teacher.
            android.widget.Button recommend = busyDialog().findViewById(R.id.guide_alert_dialog_pay);
            // nobody else teaches 初中 数学 just now
            recommend.performClick();
            // The button is disabled while the lookup runs, so its being enabled again means the
            // reply has arrived.
            assertTrue(AppDriver.idleUntil(recommend::isEnabled, 10000));
            assertEquals(info.getString(R.string.no_trainer_info), ShadowToast.getTextOfLatestToast());
            // 赵老师 comes online
            TeacherApi.setStatus(50004, TeacherApi.FREE);
            // With 50004 free, the same button leads straight to a lesson with that teacher.
            recommend.performClick();
            assertTrue(AppDriver.idleUntil(() -> shadowOf(info).peekNextStartedActivity() != null, 10000));
            Intent lesson = shadowOf(info).getNextStartedActivity();
            assertEquals(WhiteBoardActivity.class.getName(), lesson.getComponent().getClassName());
            assertEquals(50004, ((WhiteBoardConnectInfo) lesson.getParcelableExtra("connectInfo")).getTeacher().id);
        } finally {
            TeacherApi.setStatus(50001, TeacherApi.FREE);
            // 50004 goes back to status 0, so later tests start with it not free.
            TeacherApi.setStatus(50004, 0);
        }
    }

    @Test
    public void aReturningPupilIsOfferedTheRedPacketOnceAndClaimsItsBonus() throws Exception {
        // a fresh start of the app by a pupil who has seen the tutors tab before
        java.lang.reflect.Field shown = com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment.class
                .getDeclaredField("gradePromptShown");
        // gradePromptShown is a private static flag. Clearing it makes the tab behave as it does
        // on a fresh app start.
        shown.setAccessible(true);
        // The first argument is null because the field is static.
        shown.setBoolean(null, false);
        Server.state().createUser("13800005105", ObtezoUtils.md5("secret1"));
        LoginTest.logIn("13800005105", "secret1");
        // FIRST_CLICK_TEACHER set to false marks the tutors tab as seen before, which makes this a
        // returning pupil.
        unnamed.PrefsManager.getInstance().setBoolean("FIRST_CLICK_TEACHER", false).commit();
        MainActivity main = TeachersTabTest.openTutorsTab();
        Intent[] packet = new Intent[1];
        // The tab may start other screens first, so the queue is drained until the
        // GetRedPacketActivity intent turns up.
        assertTrue(AppDriver.idleUntil(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(GetRedPacketActivity.class.getName())) {
                packet[0] = next;
            }
            return packet[0] != null;
        }, 10000));
        // The activity is built from the recorded intent, so it gets the same extras the tab sent.
        GetRedPacketActivity red = org.robolectric.Robolectric.buildActivity(GetRedPacketActivity.class, packet[0])
                .setup().get();
        assertTrue(AppDriver.texts(red).contains("新人红包"));
        // The first tap claims the bonus. The second tap, with the bonus claimed, opens the
        // top-up.
        red.findViewById(R.id.rl_red_packets).performClick();
        assertTrue(TeachersTabTest.shows(red, "辅导红包"));
        // with the bonus claimed, the packet leads on to topping up
        red.findViewById(R.id.rl_red_packets).performClick();
        assertEquals(ChargeActivity.class.getName(),
                shadowOf(red).getNextStartedActivity().getComponent().getClassName());

        // the claimed bonus is among the wallet's red packets
        MyNewWalletActivity wallet = WalletTest.openWallet();
        // After the claim the wallet shows three usable packets.
        assertEquals("3个可用", ((android.widget.TextView) wallet.findViewById(R.id.couponNumber)).getText().toString());
        wallet.onClickBonus(null);
        BonusActivity bonus = AppDriver.follow(wallet, BonusActivity.class);
        assertNotNull(bonus);
        assertTrue(AppDriver.idleUntil(() -> BonusActivity.getAdapter(bonus) != null, 10000));
        // Row 2 of the bonus list must hold the claimed 辅导红包.
        assertTrue(AppDriver.texts2(BonusActivity.getAdapter(bonus).getView(2, null, BonusActivity.getListView(bonus)))
                .contains("辅导红包"));
    }

    @Test
    public void inAssignModeTheTabAssignsAFreeTeacherOfTheChosenLevelElseSaysNoneIsFree() {
        // the operator's switch; a new pupil picks grade, subject and the silver level by taps
        Server.state().data.object("global_param").addProperty("whiteborad_assign_mode", 1);
        MoneyApi.wallet(Server.state().createUser("13800005106", ObtezoUtils.md5("secret1"))).balance = 1000;
        LoginTest.logIn("13800005106", "secret1");
        try {
            MainActivity main = TeachersTabTest.openTutorsTab();
            // The online count text appears once the tab has loaded.
            assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(main).stream().anyMatch(t -> t.contains("位老师在线")), 10000));
            // with no grade yet, the tab asks for it at once
            assertTrue(shadowOf(AppDriver.app()).getLatestPopupWindow() instanceof unnamed.GradePopupWindow);
            tapInPopup("初中");
            // The subject and level popups are opened by their own buttons, each just before its
            // tapInPopup.
            main.findViewById(R.id.dispatch_subject).performClick();
            tapInPopup("数学");
            main.findViewById(R.id.dispatch_level).performClick();
            tapInPopup("银牌");
            assertEquals(java.util.Arrays.asList("初中", "数学", "银牌"), java.util.Arrays.asList(
                    ((android.widget.TextView) main.findViewById(R.id.dispatch_grade_button)).getText().toString(),
                    ((android.widget.TextView) main.findViewById(R.id.dispatch_subject)).getText().toString(),
                    ((android.widget.TextView) main.findViewById(R.id.dispatch_level)).getText().toString()));
            android.view.View assign = main.findViewById(R.id.dispatch_assign);
            // With grade, subject and level all set, assign must be enabled.
            assertTrue(assign.isEnabled());

            // the silver maths teacher is offline (the free gold one does not count)
            assign.performClick();
            // Assign opens a confirm dialog, and dialog_common_negative is the button that goes on
            // with the request.
            android.app.Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.dialog_common_negative).performClick();
            // nobody free: the closing "no teacher now" dialog
            assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != confirm
                    && ShadowDialog.getLatestDialog().isShowing(), 10000));
            ShadowDialog.getLatestDialog().dismiss();

            // With 50004 free, assigning now finds a free teacher of the chosen grade, subject and
            // level.
            TeacherApi.setStatus(50004, TeacherApi.FREE);
            assign.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_negative).performClick();
            Intent[] lesson = new Intent[1];
            // Other screens may be started first, so the queue is drained until the
            // WhiteBoardActivity intent turns up.
            assertTrue(AppDriver.idleUntil(() -> {
                Intent next = shadowOf(main).getNextStartedActivity();
                if (next != null && next.getComponent().getClassName().equals(WhiteBoardActivity.class.getName())) {
                    lesson[0] = next;
                }
                return lesson[0] != null;
            }, 10000));
            assertEquals(50004, ((WhiteBoardConnectInfo) lesson[0].getParcelableExtra("connectInfo")).getTeacher().id);
            // Picking 银牌 is sent as level 2.
            assertEquals(2, lesson[0].getIntExtra("level", 0));
        } finally {
            Server.state().data.object("global_param").remove("whiteborad_assign_mode");
            TeacherApi.setStatus(50004, 0);
        }
    }

    /** Taps the text where the open popup shows it: the tap goes to the nearest clickable view around it. */
    private static void tapInPopup(String text) {
        // The popup the app showed most recently.
        android.view.View content = shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView();
        assertTrue(AppDriver.idleUntil(() -> TeachersTabTest.showing(content, text) != null, 5000));
        android.view.View view = TeachersTabTest.showing(content, text);
        // Climbs from the text view to the first clickable ancestor. It stops early at a view
        // whose parent is an AdapterView, which is the list row itself.
        while (!view.isClickable() && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
        // Runs the main looper so the click's handling and the popup's dismissal finish before the
        // next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
