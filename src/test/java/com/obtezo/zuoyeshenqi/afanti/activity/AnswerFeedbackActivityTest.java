/*
 * Drives the answer page's dislike action twice for one question and checks what the feedback form
 * does each time. The first run picks reason 2, submits, waits for the form to finish and reads
 * the server's stored opp_tag for the question's search id. The second run picks reason 1 and must
 * be refused with a toast, while the stored tag stays "2". Both runs share the detail activity and
 * its page's JavaScript interface, and open() must follow a dislike because it takes the next
 * activity the detail screen started.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import afanti.server.QuestionApi;
import afanti.server.Server;

/** "Not helpful" on an answer opens the feedback form; the server keeps one rating a question. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnswerFeedbackActivityTest {

    @Test
    public void aReasonIsSentOnceAndASecondRatingIsRefused() throws Exception {
        ProcessPictureActivityTest.prepareDevice();
        // Asking with the server's bank_1.png picture yields the detail screen whose answer the
        // next line waits on.
        QuestionDetailActivity detail = ProcessPictureActivityTest.ask(Server.state().file("/static/question/bank_1.png").data);
        assertTrue(AppDriver.idleUntil(() -> ProcessPictureActivityTest.answerShown(detail).contains("x=2"), 10000));
        // The search result id is the key under which the server stores the rating that opp_tag is
        // read from.
        long id = QuestionDetailActivity.getQuestion(detail).getSearchResultQuestionId();
        WebView web = (WebView) detail.findViewById(R.id.html_load_view);
        // searchStat is the name the bridge was registered under on the WebView, and calling its
        // dislike() does what the page's script would do.
        QuestionDetailListAdapter.JsInterface page =
                (QuestionDetailListAdapter.JsInterface) shadowOf(web).getJavascriptInterface("searchStat");

        page.dislike();
        AnswerFeedbackActivity form = open(detail);
        form.findViewById(R.id.feedback_reason2_button).performClick();
        form.findViewById(R.id.feedback_submit_button).performClick();
        assertTrue(AppDriver.idleUntil(form::isFinishing, 10000));
        // Reason button 2 must be stored as opp_tag "2".
        assertEquals("2", QuestionApi.search(id).get("opp_tag").getAsString());

        page.dislike();
        AnswerFeedbackActivity again = open(detail);
        again.findViewById(R.id.feedback_reason1_button).performClick();
        again.findViewById(R.id.feedback_submit_button).performClick();
        assertTrue(AppDriver.idleUntil(() -> "此题已反馈".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A refused submission keeps the form open.
        assertFalse(again.isFinishing());
        // The tag is unchanged, so the second rating left no trace.
        assertEquals("2", QuestionApi.search(id).get("opp_tag").getAsString());
    }

    private static AnswerFeedbackActivity open(QuestionDetailActivity detail) {
        // getNextStartedActivity consumes the intent, so each dislike must be followed by exactly
        // one open().
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertNotNull(next);
        return Robolectric.buildActivity(AnswerFeedbackActivity.class, next).setup().get();
    }
}
