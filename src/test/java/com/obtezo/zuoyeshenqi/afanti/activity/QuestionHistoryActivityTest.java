/*
 * Tests the home screen's question history, whose rows come from ExerciseRecordDao. The rows are
 * seeded straight into the local store for the current UserInfo user, so no upload is needed to
 * create them. The first test inserts twelve questions a minute apart. It checks that the list
 * first holds ten and fetches the last two once scrolled to the end. The second inserts one failed
 * upload and checks that tapping its message sends the photo to the server's image search again.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import afanti.server.Server;
import unnamed.ExerciseRecordDao;

@RunWith(RobolectricTestRunner.class)
public class QuestionHistoryActivityTest {

    /** Twelve asked questions: the history from the home screen lists ten, and two more at the end. */
    @Test
    public void historyLoadsTheNextPageAtTheEnd() throws Exception {
        AppDriver.startServer();
        // The store is keyed by the current user's id, the same user the history screen reads for.
        ExerciseRecordDao dao = ExerciseRecordDao.getInstance(AppDriver.app(), "video_storage", UserInfo.getInstance().userID);
        long now = System.currentTimeMillis();
        for (int i = 0; i < 12; i++) {
            String path = AppDriver.app().getFilesDir() + "/q" + i + ".jpg";
            // Each question is a minute older than the one before. With i = 0 the time is now, and
            // with i = 11 it is eleven minutes earlier.
            dao.insertQuestion(new Question(path, now - i * 60000L, 0, path, 1));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fragment_home_secondary_button).performClick();
        QuestionHistoryActivity history = AppDriver.follow(main, QuestionHistoryActivity.class);
        assertNotNull(history);
        ListView list = (ListView) history.findViewById(R.id.lv_pics);
        assertEquals(10, list.getAdapter().getCount());

        // The list is placed at its last loaded row and then laid out by hand at 480×800, so it
        // reaches its end and asks for more.
        list.setSelection(9);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The wait's result is ignored, because the assertion below makes the same check with a
        // clearer message.
        AppDriver.idleUntil(() -> list.getAdapter().getCount() == 12, 2000);
        assertEquals(12, list.getAdapter().getCount());
    }

    /** A failed upload's row: a tap on its words reaches the row, which sends the photo again. */
    @Test
    public void tappingAFailedUploadsRowSendsItAgain() throws Exception {
        AppDriver.startServer();
        String path = NotebookTest.photo("failed.jpg");
        ExerciseRecordDao.getInstance(AppDriver.app(), "video_storage", UserInfo.getInstance().userID)
                .insertQuestion(new Question(path, System.currentTimeMillis(), 0, path, Question.STATUS_UPLOAD_FAILED));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fragment_home_secondary_button).performClick();
        QuestionHistoryActivity history = AppDriver.follow(main, QuestionHistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.lv_pics);
        View row = AppDriver.rowShowing(list, "问题上传失败,点击重新尝试");
        assertNotNull(row);
        // The words are looked up and then their nearest clickable ancestor is taken. The test
        // expects this to be the row's container, not the text view.
        View tapped = NotebookTest.clickable(NotebookTest.find(row, "问题上传失败,点击重新尝试"));
        assertEquals(R.id.history_normal_container, tapped.getId());
        tapped.performClick();
        // The resend counts as done once the server has served the image-search submit path.
        assertTrue(AppDriver.idleUntil(() -> Server.served("/image_search/submit_image_and_get_result/"), 5000));
    }
}
