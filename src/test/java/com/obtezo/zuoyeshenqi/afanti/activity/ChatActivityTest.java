/*
 * Seeds the server with a post by the signed-in asker and one comment by a second user. It then
 * follows the asker from the 广场 tab into the post's detail, and from the comment's row into
 * ChatActivity. There the test sends a reply, accepts the answer and files a report. Each step is
 * checked against the server-side Post object: its second comment's replyUserId, its solved flag
 * and its reports list. Every step waits for the list rows or server state that the previous step
 * produced.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import afanti.server.Server;
import afanti.server.SquareApi;
import afanti.server.User;

/** The asker's chat with one answerer of a post: from the square, reply, accept the answer, report. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        // Sets the Choreographer's frame delay to 16 ms for the list and pull-to-refresh views
        // used below.
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
    }

    @Test
    public void askerChatsWithTheAnswererRepliesAndAcceptsTheAnswer() {
        User asker = LoggedIn.newUser();
        // The helper uses the shared password hash but never logs in; only the asker's session is
        // used.
        User helper = Server.state().createUser(LoggedIn.newPhone(), LoggedIn.PASSWORD_MD5);
        SquareApi.Post post = SquareApi.store().addPost(asker, "三角形内角和怎么证明", "初二", "数学", 1);
        SquareApi.store().addComment(post, helper, "过顶点作底边的平行线", 0, "", "");

        MainActivity main = LoggedIn.startApp();
        QuestionSquareFragment square = (QuestionSquareFragment) LoggedIn.openTab(main, "广场");
        ListView posts = QuestionSquareFragment.getRefreshListView(square).getRefreshableView();
        assertTrue(SquareSteps.waitFor(() -> AppDriver.rowShowing(posts, "三角形内角和怎么证明") != null));
        // The click goes to the row's ll_item_root view, which handles the post's click.
        AppDriver.rowShowing(posts, "三角形内角和怎么证明").findViewById(R.id.ll_item_root).performClick();
        // the asker's own post opens as the question's detail, with its answers
        QuestionDetailActivity board = AppDriver.follow(main, QuestionDetailActivity.class);
        ListView answers = QuestionDetailActivity.getListView(board).getRefreshableView();
        assertTrue(SquareSteps.waitFor(() -> AppDriver.rowShowing(answers, "过顶点作底边的平行线") != null));
        // The numeric id is used as it stands to find the comment row's chat entry.
        AppDriver.rowShowing(answers, "过顶点作底边的平行线").findViewById(2131625091).performClick();
        ChatActivity chat = AppDriver.follow(board, ChatActivity.class);
        assertNotNull(chat);
        // chat_list is a PullToRefreshListView, and its inner ListView holds the message rows.
        ListView talk = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                chat.findViewById(R.id.chat_list)).getRefreshableView();
        assertTrue(SquareSteps.waitFor(() -> AppDriver.rowShowing(talk, "过顶点作底边的平行线") != null));
        // Confirms the dialogue detail endpoint was requested, not just that the comment text
        // appeared.
        assertTrue(Server.served("/image_search/get_dialogue_detail/"));

        View reply = chat.findViewById(R.id.replyView_chat);
        // The hint is clicked first, before text is set and sent.
        reply.findViewById(R.id.reply_hint).performClick();
        ((EditText) reply.findViewById(R.id.reply_input)).setText("为什么要作平行线？");
        reply.findViewById(R.id.reply_send).performClick();
        assertTrue(SquareSteps.waitFor(() -> AppDriver.rowShowing(talk, "为什么要作平行线？") != null));
        // The reply becomes the post's second comment, addressed to the helper.
        assertEquals(helper.id, post.comments.get(1).replyUserId);

        View accept = null;
        for (View row : AppDriver.rows(talk)) {
            // Keeps the first accept_button found across the shown rows.
            accept = accept != null ? accept : row.findViewById(R.id.accept_button);
        }
        assertNotNull("no accept button for the asker", accept);
        accept.performClick();
        // post is the server's own object, so acceptance shows up in its solved flag.
        assertTrue(AppDriver.idleUntil(() -> post.solved, 10000));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.get_adopt_icon).getVisibility());

        chat.findViewById(R.id.right_text_view).performClick();
        // right_text_view opens the report dialog. Picking option 1 and submitting must add a
        // report to the post.
        android.app.Dialog report = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        report.findViewById(R.id.option1_checkbox).performClick();
        report.findViewById(R.id.submit_btn).performClick();
        assertTrue(SquareSteps.waitFor(() -> !post.reports.isEmpty()));
    }
}
