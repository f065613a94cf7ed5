/*
 * Checks the square's "my answers" page, which the btn_edit button on the square tab opens. A
 * second user logs in and sees the page empty, answers the asker's post on its discussion board,
 * then opens the page again and finds the post listed with the empty view hidden. The board is
 * built straight from an intent holding the post id rather than reached through the square.
 * SquareSteps handles login and waiting.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import afanti.server.Server;
import afanti.server.SquareApi;
import afanti.server.User;

@RunWith(RobolectricTestRunner.class)
public class MyReplyActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        // Frames of Robolectric's choreographer come 16 ms apart, so frame callbacks the pages
        // schedule run while the test idles.
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
    }

    /** The square's "my answers": empty at first, then the post answered on its board. */
    @Test
    public void myAnswersListThePostsIAnswered() {
        User asker = Server.state().createUser("13900009001", "x");
        SquareApi.Post post = SquareApi.store().addPost(asker, "我回答过的英语题", "高一", "英语", 1);
        SquareSteps.login("13900009002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.getTabHost(main).getTabWidget().getChildAt(1).performClick();
        // A one-element array lets the lambda store the fragment it finds; the wait passes only
        // once the current fragment exists and has its view inflated.
        QuestionSquareFragment[] square = new QuestionSquareFragment[1];
        assertTrue(SquareSteps.waitFor(() -> (square[0] = (QuestionSquareFragment) MainActivity.getCurrentFragment(main))
                != null && square[0].getView() != null));
        square[0].getView().findViewById(R.id.btn_edit).performClick();
        MyReplyActivity empty = AppDriver.follow(main, MyReplyActivity.class);
        assertNotNull(empty);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_list_question_square).getVisibility());

        QuestionDiscusBoardActivity board = Robolectric.buildActivity(QuestionDiscusBoardActivity.class,
                new Intent(AppDriver.app(), QuestionDiscusBoardActivity.class).putExtra("POST_ID", post.id))
                .setup().get();
        // The reply list is null until the board has loaded the post, so typing before this would
        // have nothing to add to.
        assertTrue(SquareSteps.waitFor(() -> QuestionDiscusBoardActivity.getReplyList(board) != null));
        View reply = board.findViewById(R.id.replyView);
        // The hint is tapped first to open the input part of the reply bar; only then are the
        // input and send button used.
        reply.findViewById(R.id.reply_hint).performClick();
        ((android.widget.EditText) reply.findViewById(R.id.reply_input)).setText("选C");
        reply.findViewById(R.id.reply_send).performClick();
        // One reply on the board means the server accepted the answer, so "my answers" has
        // something to list on the next open.
        assertTrue(SquareSteps.waitFor(() -> QuestionDiscusBoardActivity.getReplyList(board).size() == 1));

        // The same button opens a new MyReplyActivity, and follow returns that newest one, not the
        // empty one from before.
        square[0].getView().findViewById(R.id.btn_edit).performClick();
        MyReplyActivity mine = AppDriver.follow(main, MyReplyActivity.class);
        assertNotNull(mine);
        assertTrue(SquareSteps.waitFor(() -> AppDriver.texts(mine).contains("我回答过的英语题")));
        assertEquals(View.GONE, mine.findViewById(R.id.empty_list_question_square).getVisibility());
    }
}
