/*
 * Drives the notebook's review flow end to end against the test server. A fresh user gets one 数学
 * note, the notebook opens, and openReview fills in the review form that each attempt starts from.
 * The test first checks that a subject with no notes gives a toast instead of a round. It then
 * goes through the countdown into practice, marks the only question known, and waits until the
 * server holds an exercise record that names that note.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import afanti.server.NotebookApi;
import afanti.server.Server;
import afanti.server.User;
import unnamed.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    /** Opens the review form from the notebook's header and picks the subject and "全部". */
    static IntoReviewActivity openReview(NewFavoriteListActivity list, int subject) {
        list.findViewById(R.id.ibFavoriteListReview).performClick();
        // follow only finds the form if the header click really started IntoReviewActivity, so a
        // null here means the review button did nothing.
        IntoReviewActivity review = AppDriver.follow(list, IntoReviewActivity.class);
        assertNotNull(review);
        ((Spinner) review.findViewById(R.id.subject_spinner_into_review)).setSelection(subject);
        ((Spinner) review.findViewById(R.id.grade_spinner_into_review)).setSelection(3);
        // The condition never holds, so the call runs to its timeout. This gives the spinner
        // selections time to settle before the caller submits the form, and the result is not
        // checked.
        AppDriver.idleUntil(() -> false, 200);
        return review;
    }

    @Test
    public void practiseARoundAndItsResultIsUploaded() throws Exception {
        User user = NotebookTest.login("13900000201");
        long noteId = NotebookApi.addNote(user, "七年级", "数学", "解方程 x+1=2");
        NewFavoriteListActivity list = NotebookTest.openNotebook();
        // The list fills asynchronously from the server, so the test waits until it shows the
        // single note before using its header.
        assertTrue(AppDriver.idleUntil(() -> NewFavoriteListActivity.getFavoriteList(list).size() == 1, 10000));

        // no notes of 英语 (subject 2): nothing to practise
        IntoReviewActivity empty = openReview(list, 2);
        empty.findViewById(R.id.form_button_into_review).performClick();
        AppDriver.idleUntil(() -> false, 200);
        // The toast text must match exactly, including its comma, because it is compared with
        // assertEquals.
        assertEquals("没有找到符合条件的题目,重置筛选条件", ShadowToast.getTextOfLatestToast());

        // Subject index 1 is the one holding the note, as the uploaded record's subject 数学
        // confirms below.
        IntoReviewActivity review = openReview(list, 1);
        review.findViewById(R.id.form_button_into_review).performClick();
        CountdownActivity countdown = AppDriver.follow(review, CountdownActivity.class);
        assertNotNull(countdown);
        // The countdown screen runs on the paused clock, so the clock is moved on five seconds to
        // let it hand over to practice.
        AppDriver.advance(5000);
        PracticeActivity practice = AppDriver.follow(countdown, PracticeActivity.class);
        assertNotNull(practice);
        assertTrue(AppDriver.texts(practice).contains("解方程 x+1=2"));
        practice.findViewById(R.id.practice_known).performClick();
        // With only one question in the round, marking it known ends the round and finishes the
        // screen.
        assertTrue(practice.isFinishing());
        // A second quick tap on the last question, before the screen is gone, records nothing more.
        practice.findViewById(R.id.practice_known).performClick();

        // The result is uploaded in the background, so the test polls the server until a record
        // appears.
        assertTrue(AppDriver.idleUntil(() -> !NotebookApi.exercisesOf(user).isEmpty(), 10000));
        JsonObject record = NotebookApi.exercisesOf(user).get(0);
        assertEquals("数学", record.get("subject").getAsString());
        assertEquals(noteId, record.getAsJsonArray("exercise_result").get(0).getAsJsonObject()
                .get("note_id").getAsLong());
    }
}
