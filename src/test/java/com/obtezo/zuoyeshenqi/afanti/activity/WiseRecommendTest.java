/*
 * Drives two ways the app finds a replacement for a teacher who cannot take a whiteboard lesson,
 * against the in-process test server. In the first, a teacher marked busy is picked from the
 * tutors list, and a dialog leads to the recommend screen. In the second, a teacher turns down the
 * invite inside the lesson. Each test sets teacher statuses through TeacherApi and puts them back
 * in finally, so later tests find 50001 free and 50004 at status 0. setUp turns on the whiteboard
 * flag on the server before any screen is built, and every lesson is ended after each test.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import afanti.server.Server;
import afanti.server.TeacherApi;
import afanti.server.WhiteBoardPeer;

/** A teacher who cannot take the lesson, asked for from the tutors list or in the lesson: the app finds another. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WiseRecommendTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        // Written into the server's global parameters before the app is started, so both
        // whiteboard paths see the flag from their first request.
        Server.state().data.object("global_param").addProperty("show_whiteboard", true);
        AppDriver.onWifi();
    }

    @org.junit.After
    public void endLessons() {
        // Ends every lesson the test left open, so no running lesson carries over into the next
        // test.
        WhiteBoardLessonTest.endAll();
    }

    @Test
    public void aBusyTeacherInTheListLeadsToTheRecommendScreenWhichConnectsAFreeTeacher() {
        afanti.server.MoneyApi.wallet(Server.state().createUser("13800005111", ObtezoUtils.md5("secret1"))).balance = 1000;
        LoginTest.logIn("13800005111", "secret1");
        // With this pref true, the test expects the AutoRecommendDialog after the tap on a busy
        // teacher.
        unnamed.PrefsManager.getInstance().setBoolean("SHOW_AUTO_RECOMMAND_DIALOG", true).commit();
        MainActivity main = TeachersTabTest.openTutorsTab();
        ListView list = TeachersTabTest.teacherList(main);
        assertTrue(TeachersTabTest.shows(main, "王老师"));
        try {
            // Drains every start that the login and the tab opening queued, so the reads of
            // started activities below see only what the busy teacher's tap starts.
            while (shadowOf(main).getNextStartedActivity() != null) {
                // the screens opened on the way
            }
            // The list has already loaded this teacher as shown; the status turns busy only now,
            // so the tap meets a busy teacher.
            TeacherApi.setStatus(50001, TeacherApi.BUSY);
            TeachersTabTest.rowOf(list, "王老师").findViewById(R.id.teacher_item_action_button).performClick();
            // Polls for up to 10 s of driven time until the latest dialog is the recommend dialog
            // and is showing.
            assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof unnamed.AutoRecommendDialog
                    && ShadowDialog.getLatestDialog().isShowing(), 10000));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept).performClick();
            // Accepting starts WiseRecomActivtiy for a result, so the intent and its request code
            // 1000 are read from the for-result queue.
            ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(WiseRecomActivtiy.class.getName(), asked.intent.getComponent().getClassName());
            assertEquals(1000, asked.requestCode);
            // Pops the plain-start record of the same launch as well, so the queue is empty again.
            shadowOf(main).getNextStartedActivity();

            // 50004 is made free only now, before the recommend screen is built, so that screen
            // has a free teacher to connect.
            TeacherApi.setStatus(50004, TeacherApi.FREE);
            // the screen's avatars fly in and out one after another until the answer comes; left to
            // Robolectric each frame moves the clock on at once, so that loop would never let the
            // looper idle: frames come only as the clock moves (it stands still here)
            ShadowChoreographer.setPaused(true);
            // Robolectric records started activities without launching them, so the recommend
            // screen is built by hand from the captured intent.
            WiseRecomActivtiy recom = Robolectric.buildActivity(WiseRecomActivtiy.class, asked.intent).setup().get();
            assertTrue(AppDriver.texts(recom).contains("老师正在辅导中,\n正在连线其他优质老师"));
            // Waits until the screen, once the server answers with a free teacher, starts the
            // lesson; peek leaves the intent in the queue for the read below.
            assertTrue(AppDriver.idleUntil(() -> shadowOf(recom).peekNextStartedActivity() != null, 10000));
            Intent lesson = shadowOf(recom).getNextStartedActivity();
            assertEquals(WhiteBoardActivity.class.getName(), lesson.getComponent().getClassName());
            // The lesson's connect info must carry the replacement teacher 50004, and the
            // recommend screen must finish itself.
            assertEquals(50004, ((WhiteBoardConnectInfo) lesson.getParcelableExtra("connectInfo")).getTeacher().id);
            assertTrue(recom.isFinishing());
        } finally {
            TeacherApi.setStatus(50001, TeacherApi.FREE);
            TeacherApi.setStatus(50004, 0);
        }
    }

    @Test
    public void aTeacherWhoDoesNotAnswerInTheLessonIsReplacedByAFreeOne() {
        try {
            // Set before the lesson opens, so the very first invite to 50001 is rejected with code
            // 8.
            WhiteBoardPeer.rejectNext(50001, 8);
            WhiteBoardActivity lesson = WhiteBoardLessonTest.openLesson("13800005112");
            // The user id as a string, to compare with from_user_id in the peer's messages.
            String me = "" + Server.state().userByPhone("13800005112").id;
            assertTrue(TeachersTabTest.shows(lesson, "老师没接听,正在帮你抢其他优质老师…"));
            // he is free again, then goes offline; 赵老师 comes online
            assertTrue(AppDriver.idleUntil(
                    () -> TeacherApi.teacher(50001).get("wb_status").getAsInt() == TeacherApi.FREE, 5000));
            TeacherApi.setStatus(50001, 0);
            TeacherApi.setStatus(50004, TeacherApi.FREE);
            // Each poll moves the clock 100 ms so the lesson's timers fire; it passes once an
            // invite from this user to 50004 has reached the peer.
            assertTrue(AppDriver.idleUntil(() -> {
                AppDriver.advance(100);
                return WhiteBoardPeer.received().stream().anyMatch(m -> m.get("action").getAsString().equals("invite")
                        && m.get("from_user_id").getAsString().equals(me) && m.get("to_user_id").getAsString().equals("50004"));
            }, 10000));
            // The lesson keeps the same activity but switches its connect info to 50004, and then
            // its drawing board appears.
            assertEquals(50004, lesson.connectInfo.teacherInfo.id);
            assertTrue(AppDriver.idleUntil(() -> lesson.findViewById(R.id.draw_board) != null, 5000));
        } finally {
            TeacherApi.setStatus(50001, TeacherApi.FREE);
            TeacherApi.setStatus(50004, 0);
        }
    }
}
