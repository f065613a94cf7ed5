/*
 * Plays back a recorded lesson. The test first runs a real lesson through
 * WhiteBoardLessonTest.startLesson, has the peer draw a blue line about 1.5 s in, and then ends
 * the lesson. It then opens the recording from TestTutorListActivity. The test checks that the
 * playback board shows the line only once the sound's position reaches it, and that dragging the
 * seek bar back to zero clears the line again. The After hook reuses WhiteBoardLessonTest.endAll,
 * so the lesson opened here is finished as well.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import afanti.server.Server;
import afanti.server.TeacherApi;
import afanti.server.WhiteBoardPeer;

/** Watching the recording of a lesson the pupil had: the board in step with the sound, and seeking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WhiteBoardPlaybackTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        // The same server setup as the live lesson test, because the recording comes from a lesson
        // that really runs first.
        Server.state().data.object("global_param").addProperty("show_whiteboard", true);
        AppDriver.onWifi();
    }

    private static int pixel(View view, int x, int y) {
        // Renders the whole view into a new bitmap under NATIVE graphics; the coordinates must lie
        // inside the view.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    @org.junit.After
    public void endLessons() {
        WhiteBoardLessonTest.endAll();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRecordedLessonDrawsTheTeachersLineWhenTheSoundReachesItAndSeekingBackClearsIt()
            throws Exception {
        try {
            WhiteBoardActivity lesson = WhiteBoardLessonTest.startLesson("13800005301");
            int userId = lesson.getConnectInfo().ownInfo.id;
            int recordId = lesson.getConnectInfo().tutorInfo.id;
            Thread.sleep(1500); // the teacher draws a moment into the lesson
            WhiteBoardPeer.teacherDraws(userId, "#ff0000ff", 8, 20, 300, 200, 300);
            View lessonBoard = lesson.findViewById(R.id.draw_board);
            assertTrue(AppDriver.idleUntil(() -> pixel(lessonBoard, 100, 300) == Color.BLUE, 5000));
            lesson.onBackPressed();
            Dialog ask = ShadowDialog.getLatestDialog();
            ask.findViewById(R.id.dialog_common_negative).performClick();
            // The list is opened only after the lesson record has an end time, so the finished
            // recording is the one the list shows first.
            assertTrue(AppDriver.idleUntil(() -> TeacherApi.record(recordId).endedAt > 0, 5000));

            // the list of recorded lessons, then the recording
            TestTutorListActivity records = Robolectric.setupActivity(TestTutorListActivity.class);
            assertTrue(AppDriver.idleUntil(() -> records.tutorListView.getAdapter() != null, 5000));
            // The first list entry must be this lesson's record id, written as a string, so
            // clicking item 0 opens this recording.
            assertEquals("" + recordId, records.tutorList.get(0));
            // the device's decoder knows the sound track as 10 s long
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                    Server.baseUrl() + "/white_board/playback/" + recordId + "/sound.wav"),
                    new ShadowMediaPlayer.MediaInfo(10000, 0));
            shadowOf(records.tutorListView).performItemClick(0);
            WhiteBoardPlaybackActivity play = AppDriver.follow(records, WhiteBoardPlaybackActivity.class);
            assertNotNull(play);
            // The shown remaining time is the 10000 ms duration given above, formatted as -0:10,
            // which confirms the player read that duration.
            assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(play).contains("-0:10"), 10000));
            View board = play.findViewById(R.id.id_line_view);
            SeekBar progress = play.findViewById(R.id.id_play_progress);
            assertTrue(AppDriver.idleUntil(progress::isEnabled, 5000));
            // Before playback moves on, the sampled pixel must not be blue; otherwise the later
            // check could pass without any timing.
            assertNotEquals(Color.BLUE, pixel(board, 100, 300));
            // the sound plays on: the line comes when its time is reached
            assertTrue(AppDriver.idleUntil(() -> {
                // Each poll moves the clock on by 200 ms, so playback advances in steps until it
                // reaches the moment about 1.5 s in when the line was drawn.
                AppDriver.advance(200);
                return pixel(board, 100, 300) == Color.BLUE;
            }, 10000));
            // The bar's progress must have moved well past the start by the time the line shows,
            // which ties the drawing to the playback position.
            assertTrue(progress.getProgress() >= 1000);

            // dragging back to the start takes the line off again
            SeekBar.OnSeekBarChangeListener seek = shadowOf(progress).getOnSeekBarChangeListener();
            // A drag is imitated in order: start tracking, a 250 ms real pause, then the bar set
            // to 0 and reported as a change made by the user.
            seek.onStartTrackingTouch(progress);
            Thread.sleep(250);
            progress.setProgress(0);
            seek.onProgressChanged(progress, 0, true);
            // the sound waits while the bar is held, so the line cannot come back before it is seen off
            assertTrue(AppDriver.idleUntil(() -> pixel(board, 100, 300) != Color.BLUE, 5000));
            // The bar is released only after the board is seen cleared, and the finally block then
            // frees the teacher for later tests.
            seek.onStopTrackingTouch(progress);
        } finally {
            TeacherApi.setStatus(50001, TeacherApi.FREE);
        }
    }
}
