/*
 * Covers the quality-course screens for a logged-in pupil against the test server. joinClass does
 * the shared steps: it creates and logs in a user, opens the course list and checks that the
 * not-yet-open lesson is disabled. It then binds the white-board service in process and starts the
 * open lesson, waiting until its working fragment reports the pupil ready. The tests use it to
 * check the join messages the peer received and, after leaving, the history row's playback and
 * rating intents. Other tests check the 我的 tab entry and the courseware preview. Every lesson
 * opened is registered so the After hook ends them all.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersTabTest;
import com.obtezo.zuoyeshenqi.afanti.service.WhiteBoardService;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import afanti.server.Server;
import afanti.server.WhiteBoardPeer;

/** The quality-course lessons of a logged-in pupil: starting one joins its group class. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class QualityCourseTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.onWifi();
    }

    /** Logged in, the quality-course list, then 一元二次方程精讲 started: its group class is on. */
    static WhiteBoardSubjectTutorActivity joinClass(String phone, QualityCourseActivity[] from) {
        // The stored password is the md5 of the same plain text that logIn types, so the login
        // succeeds.
        Server.state().createUser(phone, ObtezoUtils.md5("secret1"));
        LoginTest.logIn(phone, "secret1");
        QualityCourseActivity courses = Robolectric.setupActivity(QualityCourseActivity.class);
        // from is an out slot of length one. The caller gets the list screen back to open its
        // history later.
        from[0] = courses;
        assertTrue(TeachersTabTest.shows(courses, "一元二次方程精讲"));
        // The list is read only after shows has seen the course, so its rows are present.
        ListView list = QualityCourseActivity.getListView(courses);

        // tomorrow's lesson counts down and cannot be started yet
        assertTrue(!TeachersTabTest.rowOf(list, "欧姆定律专题").findViewById(R.id.btn_action).isEnabled());

        // The service is created in process, and its binder is registered for bindService on that
        // component. The lesson's bind then reaches a real WhiteBoardService instead of nothing.
        WhiteBoardService service = Robolectric.buildService(WhiteBoardService.class).create().get();
        shadowOf(AppDriver.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppDriver.app(), WhiteBoardService.class), service.onBind(new Intent()));
        shadowOf(AppDriver.app()).setUnbindServiceCallsOnServiceDisconnected(false); // as on a device
        TeachersTabTest.rowOf(list, "一元二次方程精讲").findViewById(R.id.btn_action).performClick();
        // The lesson screen is started only after asynchronous steps, so the test waits for the
        // next started activity before following it.
        assertTrue(AppDriver.idleUntil(() -> shadowOf(courses).peekNextStartedActivity() != null, 10000));
        WhiteBoardSubjectTutorActivity lesson = AppDriver.follow(courses, WhiteBoardSubjectTutorActivity.class);
        assertNotNull(lesson);
        // Registering the lesson lets endAll in the After hook end it even when an assertion
        // fails.
        WhiteBoardLessonTest.opened.add(lesson);
        // Window focus is delivered by hand, because no real window gets focus here.
        lesson.onWindowFocusChanged(true);
        // Both must hold: the working fragment is shown, and the pupil is marked ready.
        assertTrue(AppDriver.idleUntil(() -> lesson.currentFragment instanceof unnamed.WorkingFragment
                && WhiteBoardSubjectTutorActivity.isStudentReady(lesson), 10000));
        return lesson;
    }

    @org.junit.After
    public void endLessons() {
        WhiteBoardLessonTest.endAll();
    }

    @Test
    public void theMeTabShowsTheQualityCourseEntryWhichOpensTheCourses() {
        LoggedIn.newUser();
        MainActivity main = LoggedIn.startApp();
        android.view.View entry = LoggedIn.openTab(main, "我的").getView().findViewById(R.id.quality_course_main_layout);
        assertTrue(entry.isShown());
        entry.performClick();
        QualityCourseActivity courses = AppDriver.follow(main, QualityCourseActivity.class);
        assertNotNull(courses);
        assertTrue(TeachersTabTest.shows(courses, "一元二次方程精讲"));
    }

    @Test
    public void aLessonNotYetOpenCannotBeStartedAndAnOpenOneJoinsItsGroupClass() {
        // The out slot is not needed here, so a throwaway array is passed.
        WhiteBoardSubjectTutorActivity lesson = joinClass("13800005401", new QualityCourseActivity[1]);
        StringBuilder actions = new StringBuilder();
        // The actions are joined in arrival order with a space after each. If the peer got connect
        // and then join, the text is "connect join ", so the check needs join to come right after
        // connect.
        for (com.google.gson.JsonObject m : WhiteBoardPeer.received()) {
            actions.append(m.get("action").getAsString()).append(' ');
        }
        assertTrue(actions.toString().contains("connect join"));
        assertTrue(TeachersTabTest.shows(lesson, "一元二次方程精讲"));
    }

    @Test
    public void aLessonsCoursewareIsShownPageByPage() {
        Server.state().createUser("13800005403", ObtezoUtils.md5("secret1"));
        LoginTest.logIn("13800005403", "secret1");
        QualityCourseActivity courses = Robolectric.setupActivity(QualityCourseActivity.class);
        assertTrue(TeachersTabTest.shows(courses, "欧姆定律专题"));
        TeachersTabTest.rowOf(QualityCourseActivity.getListView(courses), "欧姆定律专题")
                .findViewById(R.id.btn_review).performClick();
        PreviewCoursewareActivity preview = AppDriver.follow(courses, PreviewCoursewareActivity.class);
        assertNotNull(preview);
        assertTrue(TeachersTabTest.shows(preview, "1/3"));
        android.widget.ImageView page = preview.findViewById(R.id.preview_courseware_image);
        assertTrue(AppDriver.idleUntil(() -> page.isShown() && page.getDrawable() != null, 10000));
    }

    @Test
    public void aClassLeftIsInTheHistoryWithItsRecordingAndItsRating() throws Exception {
        QualityCourseActivity[] courses = new QualityCourseActivity[1];
        WhiteBoardSubjectTutorActivity lesson = joinClass("13800005402", courses);
        // The tutor record id is both the record the server ends and the id later passed to
        // playback and rating.
        int recordId = lesson.getConnectInfo().tutorInfo.id;
        // The peer sends a stroke as the teacher before the pupil leaves.
        WhiteBoardPeer.teacherDraws(lesson.getConnectInfo().ownInfo.id, "#ff0000ff", 8, 20, 300, 200, 300);
        // Back asks for confirmation in a dialog, and its negative button is the choice that
        // leaves the class, as the finishing check shows.
        lesson.onBackPressed();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_common_negative).performClick();
        // Each poll moves the clock on 100 ms so the leave request can run. The wait ends once the
        // server's record has an end time.
        assertTrue(AppDriver.idleUntil(() -> {
            AppDriver.advance(100);
            return afanti.server.TeacherApi.record(recordId).endedAt > 0;
        }, 5000));
        assertTrue(lesson.isFinishing());

        // The history link is found by its text on the list screen kept from joinClass.
        NotebookTest.clickable(NotebookTest.find(courses[0].getWindow().getDecorView(), "历史课程")).performClick();
        QualityCourseHistoryActivity history = AppDriver.follow(courses[0], QualityCourseHistoryActivity.class);
        assertNotNull(history);
        assertTrue(TeachersTabTest.shows(history, "一元二次方程精讲"));
        android.view.View row = TeachersTabTest.rowOf(QualityCourseHistoryActivity.getListView(history), "一元二次方程精讲");
        row.findViewById(R.id.btn_review).performClick();
        Intent playback = shadowOf(history).getNextStartedActivity();
        org.junit.Assert.assertEquals(WhiteBoardPlaybackActivity.class.getName(), playback.getComponent().getClassName());
        // Playback receives the same record id under tutor_record_id.
        org.junit.Assert.assertEquals(recordId, playback.getIntExtra("tutor_record_id", 0));
        row.findViewById(R.id.btn_action).performClick();
        Intent rating = shadowOf(history).getNextStartedActivity();
        org.junit.Assert.assertEquals(EvaluationTeacherActivity.class.getName(), rating.getComponent().getClassName());
        // The rating screen's key is spelled traing_id, and it must match as written.
        org.junit.Assert.assertEquals(recordId, rating.getIntExtra("traing_id", 0));
        org.junit.Assert.assertEquals(50003, rating.getIntExtra("user_id", 0));
    }
}
