/*
 * Follows a question from a photo to the square. ProcessPictureActivityTest prepares the device
 * and asks with a bank image, and the answer screen's submit leads to SubmitQuestionActivity.
 * Posting is refused until grade and subject are picked in the picker dialog. The post is then
 * checked in the server's SquareApi store and in the detail screen the activity opens afterwards.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import afanti.server.Server;
import afanti.server.SquareApi;
import afanti.server.User;

/** An answered question is posted to the square for help, once grade and subject are chosen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubmitQuestionActivityTest {

    @Test
    public void aQuestionIsPostedToTheSquareWithGradeAndSubject() throws Exception {
        ProcessPictureActivityTest.prepareDevice();
        User user = LoggedIn.newUser();
        // The image comes from the server's own files, so the recognised question has a known
        // answer containing x=2.
        QuestionDetailActivity detail = ProcessPictureActivityTest.ask(Server.state().file("/static/question/bank_1.png").data);
        assertTrue(AppDriver.idleUntil(() -> ProcessPictureActivityTest.answerShown(detail).contains("x=2"), 10000));
        detail.findViewById(R.id.question_detail_submit).performClick();
        SubmitQuestionActivity submit = AppDriver.follow(detail, SubmitQuestionActivity.class);
        assertNotNull(submit);

        ((EditText) submit.findViewById(R.id.content)).setText("求详细步骤");
        // With content but no tags, submitting is rejected with a toast and nothing is posted.
        submit.findViewById(R.id.submit).performClick();
        assertEquals("请设置年级和学科", ShadowToast.getTextOfLatestToast());

        pick(submit, "八年级", "数学");
        // The chosen tags show in the hint, joined with 、.
        assertEquals("八年级、数学", ((TextView) submit.findViewById(R.id.last_tag_hint)).getText().toString());
        submit.findViewById(R.id.submit).performClick();
        // The activity finishing is the sign the post went through, since the server reply arrives
        // asynchronously.
        assertTrue(AppDriver.idleUntil(submit::isFinishing, 10000));
        // Index 0 relies on this being the only post in the store.
        SquareApi.Post posted = SquareApi.store().posts().get(0);
        assertEquals(user.id, posted.userId);
        assertTrue(posted.title.startsWith("求详细步骤"));
        assertEquals("八年级", posted.grade);
        assertEquals("数学", posted.subject);
        QuestionDetailActivity shown = AppDriver.follow(submit, QuestionDetailActivity.class);
        assertNotNull(shown);
        // The opened detail screen must carry the new post, matched by the id the server assigned.
        assertEquals(posted.id, ((Post) shown.getIntent().getParcelableExtra("POST")).getPostId());
    }

    /** Opens the grade and subject picker and taps the cells with these texts. */
    private static void pick(SubmitQuestionActivity submit, String... texts) {
        // Tapping the hint opens the picker dialog.
        submit.findViewById(R.id.last_tag_hint).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        for (String text : texts) {
            // NotebookTest.find looks for a view showing this text anywhere in the dialog's view
            // tree.
            View cell = NotebookTest.find(picker.getWindow().getDecorView(), text);
            assertNotNull(text, cell);
            cell.performClick();
        }
        // The picker closes by itself after the last pick, so if it is still showing, a tap was
        // missed.
        assertFalse(picker.isShowing());
    }
}
