/*
 * Drives the live whiteboard lesson end to end against the in-process server and WhiteBoardPeer.
 * Each test logs in with its own phone number, opens the teacher's profile and taps the lesson
 * button, then checks what the peer received or what the board draws. openLesson wires up the
 * service binding by hand and records every lesson in the static opened list, and the After hook
 * empties that list after each test; WhiteBoardPlaybackTest calls the same hook. startLesson adds
 * waits until the handshake actions and the drawing board have appeared. Every test sets teacher
 * 50001 back to FREE in a finally block, so a failed assertion does not leave the teacher busy for
 * later tests.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersTabTest;
import com.obtezo.zuoyeshenqi.afanti.service.WhiteBoardService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import afanti.server.Server;
import afanti.server.TeacherApi;
import afanti.server.User;
import afanti.server.WhiteBoardPeer;

/** The live one-to-one lesson, asked for from a teacher's profile as a logged-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WhiteBoardLessonTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        // The flag is put into the server's global_param before any activity starts, so everything
        // the app reads from global_param in this test already carries show_whiteboard as true.
        Server.state().data.object("global_param").addProperty("show_whiteboard", true);
        AppDriver.onWifi();
    }

    /** The lessons the tests opened; each is ended after its test, as leaving the app would. */
    static final java.util.List<WhiteBoardBaseActivity> opened = new java.util.ArrayList<>();

    /** Ends the lessons left open: their sockets close and their tick thread stops. */
    @org.junit.After
    public void endLessons() {
        endAll();
    }

    static void endAll() {
        for (WhiteBoardBaseActivity lesson : opened) {
            // resumed is cleared by hand because these activities are never driven through pause.
            // finish is skipped for a lesson that is already finishing, such as one the leave test
            // ended itself.
            lesson.resumed = false;
            if (!lesson.isFinishing()) {
                lesson.finish();
            }
        }
        // The list is static and shared with WhiteBoardPlaybackTest, so it must be emptied or the
        // next test would try to finish lessons that are already gone.
        opened.clear();
    }

    /** What the peer has had from the app, as "action" names. */
    private static String actions() {
        // Names are joined with a trailing space, in arrival order. For example, connect, invite,
        // ready, message gives "connect invite ready message ", so a contains check matches only
        // that run of consecutive actions.
        StringBuilder out = new StringBuilder();
        for (com.google.gson.JsonObject m : WhiteBoardPeer.received()) {
            out.append(m.get("action").getAsString()).append(' ');
        }
        return out.toString();
    }

    /** Logged in with the given phone, asks 王老师 for a lesson from the profile; the class has started. */
    static WhiteBoardActivity startLesson(String phone) {
        WhiteBoardActivity lesson = openLesson(phone);
        // connect, invite; the teacher accepts and is ready; the board's ready and its size follow
        assertTrue(AppDriver.idleUntil(() -> actions().contains("connect invite ready message"), 10000));
        // Callers touch draw_board right after this returns, so the method waits until the view is
        // actually in the layout.
        assertTrue(AppDriver.idleUntil(() -> lesson.findViewById(R.id.draw_board) != null, 5000));
        return lesson;
    }

    /** Logged in with the given phone, asks 王老师 for a lesson from the profile; the board connects. */
    static WhiteBoardActivity openLesson(String phone) {
        TeacherInfoActivity info = TeacherJobsTest.openProfile(phone, "王老师");
        // Every intent started on the way is drained, so the next one queued is the intent the
        // lesson button starts; the empty body is all the loop needs.
        while (shadowOf(info).getNextStartedActivity() != null) {
            // the screens opened on the way (the tutors' intro page)
        }
        // the system binds the lesson's service when the board asks for it
        WhiteBoardService service = Robolectric.buildService(WhiteBoardService.class).create().get();
        shadowOf(AppDriver.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppDriver.app(), WhiteBoardService.class), service.onBind(new Intent()));
        shadowOf(AppDriver.app()).setUnbindServiceCallsOnServiceDisconnected(false); // as on a device
        info.findViewById(R.id.b_teacher_info_bottom_operation).performClick();
        // The tap does not start the lesson at once, so this polls for up to 10 s until an intent
        // has been queued on the profile screen.
        assertTrue(AppDriver.idleUntil(() -> shadowOf(info).peekNextStartedActivity() != null, 10000));
        WhiteBoardActivity lesson = AppDriver.follow(info, WhiteBoardActivity.class);
        assertNotNull(lesson);
        assertTrue(!lesson.isFinishing());
        // The lesson is added before anything else can fail, so the After hook still finishes it
        // if a later assertion throws.
        opened.add(lesson);
        lesson.onWindowFocusChanged(true); // the platform gives the shown window focus
        return lesson;
    }

    @Test
    public void theBoardConnectsInvitesAndTheClassStartsWhenTheTeacherIsReady() {
        try {
            WhiteBoardActivity lesson = startLesson("13800005201");
            assertTrue(TeachersTabTest.shows(lesson, "未开始计时"));
            assertTrue(AppDriver.texts(lesson).contains("拍照"));
        } finally {
            TeacherApi.setStatus(50001, TeacherApi.FREE);
        }
    }

    @Test
    public void aTeacherWhoOnlyTutorsQuestionsDeclinesAndIsFreeAgain() {
        try {
            // The decline is arranged before the lesson opens. openLesson is used instead of
            // startLesson because startLesson's wait for the ready action would never be met.
            WhiteBoardPeer.rejectNext(50001, 3);
            WhiteBoardActivity lesson = openLesson("13800005206");
            assertTrue(TeachersTabTest.shows(lesson, "老师只辅导题目哦"));
            // The status is read back from the server's teacher record, which shows the decline
            // itself released the teacher and not the finally block.
            assertEquals(TeacherApi.FREE, TeacherApi.teacher(50001).get("wb_status").getAsInt());
        } finally {
            TeacherApi.setStatus(50001, TeacherApi.FREE);
        }
    }

    private static void touch(View view, int action, float x, float y) {
        // The event's down time is 0 and its meta state is 0. It is recycled after dispatch
        // because obtain hands out pooled instances.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theStudentsStrokeReachesTheTeacherAndTheTeachersLineIsDrawn() throws Exception {
        try {
            WhiteBoardActivity lesson = startLesson("13800005202");
            int userId = lesson.getConnectInfo().ownInfo.id;
            View board = lesson.findViewById(R.id.draw_board);
            // One down, two moves and one up make four events, which is why the sent line must
            // have four points and its first point must have x 30.
            touch(board, MotionEvent.ACTION_DOWN, 30, 100);
            touch(board, MotionEvent.ACTION_MOVE, 60, 120);
            touch(board, MotionEvent.ACTION_MOVE, 90, 140);
            touch(board, MotionEvent.ACTION_UP, 120, 160);
            // The stroke reaches the peer over the socket some time later, so the test polls
            // instead of reading received() at once.
            assertTrue(AppDriver.idleUntil(() -> lineSent() != null, 5000));
            JsonObject line = lineSent();
            assertEquals(4, line.getAsJsonArray("points").size());
            assertEquals(30, line.getAsJsonArray("points").get(0).getAsJsonObject().get("x").getAsInt());

            // #ff0000ff is opaque blue, the same value as Color.BLUE. The sampled pixel (100, 300)
            // lies on y 300, between the x values 20 and 200 passed here.
            WhiteBoardPeer.teacherDraws(userId, "#ff0000ff", 8, 20, 300, 200, 300);
            assertTrue(AppDriver.idleUntil(() -> pixel(board, 100, 300) == Color.BLUE, 5000));
        } finally {
            TeacherApi.setStatus(50001, TeacherApi.FREE);
        }
    }

    /** The last line the board sent the peer, or null. */
    private static JsonObject lineSent() {
        JsonObject last = null;
        for (JsonObject m : WhiteBoardPeer.received()) {
            // A message whose message field is not a JSON string is skipped. The string is parsed
            // again as nested JSON, and a later line replaces an earlier one, so only the newest
            // is returned.
            if (m.get("action").getAsString().equals("message") && m.get("message").isJsonPrimitive()) {
                JsonObject inner = JsonParser.parseString(m.get("message").getAsString()).getAsJsonObject();
                if (inner.get("type").getAsString().equals("line")) {
                    last = inner.getAsJsonObject("line");
                }
            }
        }
        return last;
    }

    private static int pixel(View view, int x, int y) {
        // The whole view is drawn into a fresh bitmap on every call, and real pixels come out only
        // under NATIVE graphics mode. x and y must lie inside the view's size, or getPixel throws.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    @Test
    public void chargingRunsTheTimerAndLeavingEndsTheLessonAndOpensTheRating() throws Exception {
        try {
            WhiteBoardActivity lesson = startLesson("13800005203");
            int userId = lesson.getConnectInfo().ownInfo.id;
            int recordId = lesson.getConnectInfo().tutorInfo.id;
            User user = Server.state().userById(userId);
            // The balance is in fen, so 1000 here and 800 at the end means 200 fen, or 2 元, was
            // paid.
            afanti.server.MoneyApi.wallet(user).balance = 1000;
            WhiteBoardPeer.startCharging(userId);
            // teacherStarted flips only once the charging start reaches the board, and only after
            // that does the timer begin.
            assertTrue(AppDriver.idleUntil(() -> lesson.teacherStarted, 5000));
            TextView timer = lesson.findViewById(R.id.time_text);
            // The pattern 00:0\d accepts 00:00 through 00:09, which shows the timer is running and
            // still inside its first ten seconds.
            assertTrue(AppDriver.idleUntil(() -> timer.getText().toString().matches("00:0\\d"), 5000));

            // back asks first; 确定 leaves the lesson and opens the rating
            lesson.onBackPressed();
            android.app.Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals("确定结束辅导？", ((TextView) ask.findViewById(R.id.dialog_common_title)).getText().toString());
            ask.findViewById(R.id.dialog_common_negative).performClick();
            assertTrue(AppDriver.idleUntil(() -> {
            // Each poll also moves the scheduler on by 100 ms, so the delayed end-of-lesson work
            // can run before the record is checked.
            AppDriver.advance(100);
            return TeacherApi.record(recordId).endedAt > 0;
        }, 5000));
            assertEquals(2, TeacherApi.record(recordId).charged); // one begun minute at 2 元 a minute
            assertEquals(TeacherApi.FREE, TeacherApi.teacher(50001).get("wb_status").getAsInt());
            assertTrue(lesson.isFinishing());
            EvaluationTeacherActivity rating = AppDriver.follow(lesson, EvaluationTeacherActivity.class);
            assertNotNull(rating);
            assertTrue(AppDriver.idleUntil(() -> TeachersTabTest.shows(rating, "王老师"), 5000));

            // one star needs a tag or a comment; five stars go through
            RatingBar stars = rating.findViewById(R.id.ratingBar);
            // With one star and no tag or comment, submitting only shows the toast; nothing is
            // sent, and the record stays uncommented until the five-star submit.
            stars.setRating(1);
            rating.findViewById(R.id.submit_button).performClick();
            assertEquals("请选择标签或填写评价", ShadowToast.getTextOfLatestToast());
            stars.setRating(5);
            rating.findViewById(R.id.submit_button).performClick();
            // A successful submit starts the next screen, and that is the signal the record has
            // been updated.
            assertTrue(AppDriver.idleUntil(() -> shadowOf(rating).peekNextStartedActivity() != null, 5000));
            assertTrue(TeacherApi.record(recordId).commented);
            assertEquals(5, TeacherApi.record(recordId).star);

            // then the lesson's bill: 2 元 charged, paid from the wallet (in fen) once
            ConsumptionDetailsActivity bill = AppDriver.follow(rating, ConsumptionDetailsActivity.class);
            assertNotNull(bill);
            assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(bill).contains("2.00元"), 10000));
            assertTrue(AppDriver.texts(bill).contains("2元/分钟"));
            // Tracing the payment: 1000 fen minus the 2 元 charge (200 fen) gives 800, and any
            // second payment would take the balance below that.
            assertTrue(AppDriver.idleUntil(() -> afanti.server.MoneyApi.wallet(user).balance == 800, 10000));
        } finally {
            TeacherApi.setStatus(50001, TeacherApi.FREE);
        }
    }

    @Test
    public void aDroppedStudentRejoinsWithinTheWindowElseTheLessonEndsAsDropped() throws Exception {
        try {
            WhiteBoardActivity lesson = startLesson("13800005204");
            int userId = lesson.getConnectInfo().ownInfo.id;
            WhiteBoardPeer.startCharging(userId);
            assertTrue(AppDriver.idleUntil(() -> lesson.teacherStarted, 5000));

            // the server lost the student: a new socket, re_connect, re_join, and the class goes on
            WhiteBoardPeer.dropStudent(userId);
            // reconnecting becomes true once the board notices the drop. Advancing the clock by
            // one second then lets the scheduled reconnect attempt run.
            assertTrue(AppDriver.idleUntil(() -> lesson.reconnecting, 5000));
            AppDriver.advance(1000);
            assertTrue(AppDriver.idleUntil(() -> actions().contains("re_connect re_join"), 5000));
            assertTrue(AppDriver.idleUntil(() -> !lesson.reconnecting, 5000));
            // The working fragment is still current, so the rejoin resumed the class instead of
            // ending it.
            assertTrue(lesson.currentFragment instanceof unnamed.WorkingFragment);

            // dropped again with the network down past the window: the lesson ends as dropped
            WhiteBoardPeer.cutOff(userId, true);
            WhiteBoardPeer.dropStudent(userId);
            assertTrue(AppDriver.idleUntil(() -> lesson.reconnecting, 5000));
            AppDriver.advance(1000);
            // The clock is moved five seconds past RECONNECT_SECONDS, so the reconnect deadline is
            // surely behind it whatever its exact value.
            AppDriver.advance((WhiteBoardPeer.RECONNECT_SECONDS + 5) * 1000);
            assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing(), 5000));
            assertEquals("你掉线了，辅导被迫结束", ((TextView) ShadowDialog.getLatestDialog()
                    .findViewById(R.id.dialog_common_title)).getText().toString());
        } finally {
            TeacherApi.setStatus(50001, TeacherApi.FREE);
        }
    }

    @Test
    public void heartbeatsUnansweredForFifteenSecondsStartTheReconnect() throws Exception {
        try {
            WhiteBoardActivity lesson = startLesson("13800005207");
            int userId = lesson.getConnectInfo().ownInfo.id;
            WhiteBoardPeer.cutOff(userId, true);
            // the board's clock ticks on while real time passes the 15 s without an answer
            long end = System.currentTimeMillis() + 25000;
            while (!lesson.reconnecting && System.currentTimeMillis() < end) {
                AppDriver.advance(1000);
                Thread.sleep(1000);
            }
            assertTrue(lesson.reconnecting);
            // the network is back: a new socket re-connects
            WhiteBoardPeer.cutOff(userId, false);
            AppDriver.advance(1000);
            // Only a re_connect carrying this user's id counts, because received() may also hold
            // messages from earlier in the lesson or from other users.
            assertTrue(AppDriver.idleUntil(() -> WhiteBoardPeer.received().stream().anyMatch(m -> m.get("action")
                    .getAsString().equals("re_connect") && m.get("user_id").getAsInt() == userId), 5000));
        } finally {
            TeacherApi.setStatus(50001, TeacherApi.FREE);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoTakenInTheLessonIsUploadedAndShownToTheTeacher() throws Exception {
        try {
            WhiteBoardActivity lesson = startLesson("13800005205");
            // The tap must start CameraActivity. Its intent is taken from the queue, so the result
            // below can be sent back as the answer to that exact request.
            lesson.findViewById(R.id.camera).performClick();
            Intent camera = shadowOf(lesson).getNextStartedActivity();
            assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
            // The camera's result is produced here: a 40 by 30 green JPEG at quality 90 is written
            // to the app's files dir, and its path is returned under COMPRESSED_PATH.
            File photo = new File(AppDriver.app().getFilesDir(), "q_cropped.jpg");
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.GREEN);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(lesson).receiveResult(camera, Activity.RESULT_OK,
                    new Intent().putExtra("COMPRESSED_PATH", photo.getPath()));
            assertTrue(AppDriver.idleUntil(() -> imageSent() != null, 10000));
            // The url in the image message must name a file the server holds, which shows the
            // upload finished before the message was sent.
            assertNotNull(Server.state().file(imageSent().get("url").getAsString()));
        } finally {
            TeacherApi.setStatus(50001, TeacherApi.FREE);
        }
    }

    /** The last image the board sent the peer, or null. */
    private static JsonObject imageSent() {
        // Works like lineSent but keeps the nested "image" object of the newest image message, or
        // returns null if none has arrived.
        JsonObject last = null;
        for (JsonObject m : WhiteBoardPeer.received()) {
            if (m.get("action").getAsString().equals("message") && m.get("message").isJsonPrimitive()) {
                JsonObject inner = JsonParser.parseString(m.get("message").getAsString()).getAsJsonObject();
                if (inner.get("type").getAsString().equals("image")) {
                    last = inner.getAsJsonObject("image");
                }
            }
        }
        return last;
    }
}
