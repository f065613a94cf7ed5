/*
 * Tests the question discussion board against the test server's square store. Posts and answers
 * are seeded through SquareApi, and a user logs in through SquareSteps. The board is opened either
 * from a square row or directly by POST_ID through openById. rows flattens the texts of every list
 * row, so checks can look for the post title or an answer wherever it sits. The tests cover
 * answers paged ten at a time, answering and then chatting, sharing a top post, and reporting a
 * post, which needs a reason first.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import afanti.server.Server;
import afanti.server.SquareApi;
import afanti.server.User;
import unnamed.PullRefreshStarter;

@RunWith(RobolectricTestRunner.class)
public class QuestionDiscusBoardTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        // Frames come every 16 ms of the paused clock, so frame callbacks run as the waits advance
        // time.
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
    }

    /** The texts of every row of the board's list (the post, then its answers), as a scroll shows them. */
    private static List<String> rows(QuestionDiscusBoardActivity board) {
        ListView list = QuestionDiscusBoardActivity.getPullToRefreshListView(board).getRefreshableView();
        List<String> out = new ArrayList<>();
        for (View row : AppDriver.rows(list)) {
            out.addAll(AppDriver.texts2(row));
        }
        return out;
    }

    private static QuestionDiscusBoardActivity openById(long postId) {
        // setup takes the board through create, start and resume with only the post id in its
        // intent, so the board has to fetch the post itself.
        return Robolectric.buildActivity(QuestionDiscusBoardActivity.class,
                new Intent(AppDriver.app(), QuestionDiscusBoardActivity.class).putExtra("POST_ID", postId))
                .setup().get();
    }

    /** A square row of another user's post opens its board: the post, ten answers, then the next page. */
    @Test
    public void squareRowOpensTheBoardWithItsAnswersPaged() {
        // These users never log in, so their password value is not used.
        User asker = Server.state().createUser("13900008001", "x");
        User helper = Server.state().createUser("13900008002", "x");
        SquareApi.Post post = SquareApi.store().addPost(asker, "讨论区的几何题", "初二", "数学", 1);
        // Eleven answers are one more than a page of ten, which forces a second page.
        for (int i = 1; i <= 11; i++) {
            SquareApi.store().addComment(post, helper, "第" + i + "种解法", 0, "", "");
        }
        SquareSteps.login("13900008003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 1 is the square, as the fragment cast in the wait below requires.
        MainActivity.getTabHost(main).getTabWidget().getChildAt(1).performClick();
        QuestionSquareFragment[] square = new QuestionSquareFragment[1];
        // The fragment is assigned inside the lambda, so it is kept in the array for use after the
        // wait. The wait ends only once its post list exists and it has stopped loading.
        assertTrue(SquareSteps.waitFor(() -> (square[0] = (QuestionSquareFragment) MainActivity.getCurrentFragment(main))
                != null && QuestionSquareFragment.getPostList(square[0]) != null
                && !QuestionSquareFragment.isLoading(square[0])));
        ListView list = QuestionSquareFragment.getRefreshListView(square[0]).getRefreshableView();
        View row = AppDriver.rowShowing(list, "讨论区的几何题");
        assertNotNull(row);
        row.findViewById(R.id.ll_item_root).performClick();
        QuestionDiscusBoardActivity board = AppDriver.follow(main, QuestionDiscusBoardActivity.class);
        assertNotNull(board);
        // The first page shows answer 11 but not answer 1. Answers come newest first: page one
        // holds answers 11 to 2, ten of them, and answer 1 arrives only with the next page.
        assertTrue(SquareSteps.waitFor(() -> rows(board).contains("第11种解法")));
        assertEquals(10, QuestionDiscusBoardActivity.getReplyList(board).size());
        assertTrue(rows(board).contains("讨论区的几何题"));

        // Pulling from the end of the list asks for the next page of answers.
        PullRefreshStarter.setRefreshing(QuestionDiscusBoardActivity.getPullToRefreshListView(board),
                PullToRefreshBase.Mode.PULL_FROM_END);
        assertTrue(SquareSteps.waitFor(() -> rows(board).contains("第1种解法")));
        // After the second page all eleven answers are held.
        assertEquals(11, QuestionDiscusBoardActivity.getReplyList(board).size());
    }

    /** Only the post's id given: the post is fetched; an empty answer is refused, a text answer sent, then chat. */
    @Test
    public void answerThePostThenChatWithItsAuthor() {
        User asker = Server.state().createUser("13900008011", "x");
        SquareApi.Post post = SquareApi.store().addPost(asker, "求助一道化学题", "高一", "化学", 1);
        SquareSteps.login("13900008012");
        QuestionDiscusBoardActivity board = openById(post.id);
        assertTrue(SquareSteps.waitFor(() -> rows(board).contains("求助一道化学题")
                && !QuestionDiscusBoardActivity.isLoading(board)));
        View reply = board.findViewById(R.id.replyView);
        assertEquals(View.VISIBLE, reply.getVisibility());
        // Tapping the hint opens the input. Send is then pressed with the input still empty.
        reply.findViewById(R.id.reply_hint).performClick();
        reply.findViewById(R.id.reply_send).performClick();
        // The empty send is refused with a toast, and nothing reaches the post's comments.
        assertEquals(board.getString(R.string.core_reply_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(post.comments.isEmpty());

        ((android.widget.EditText) reply.findViewById(R.id.reply_input)).setText("先配平方程式");
        reply.findViewById(R.id.reply_send).performClick();
        assertTrue(SquareSteps.waitFor(() -> rows(board).contains("先配平方程式")));
        // The answer is stored on the post in the server's store, not only shown in the list.
        assertEquals("先配平方程式", post.comments.get(0).content);
        // Once answered, the chat button takes the reply box's place.
        View chat = board.findViewById(R.id.chatBar);
        assertEquals(View.VISIBLE, chat.getVisibility());
        assertEquals(View.GONE, reply.getVisibility());
        chat.performClick();
        Intent next = shadowOf(board).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The chat screen is asked to open with the keyboard showing.
        assertTrue(next.getBooleanExtra("SHOW_KEYBOARD", false));
    }

    /** A top post's board offers sharing: the share screen gets the post's page, which the server serves. */
    @Test
    public void shareATopPost() throws Exception {
        SquareApi.Post top = null;
        // Each post with isTop 1 overwrites the previous one, so the last top post in store order
        // is kept. The store must already hold one, because nothing here seeds it.
        for (SquareApi.Post p : SquareApi.store().posts()) {
            top = p.isTop == 1 ? p : top;
        }
        SquareSteps.login("13900008031");
        QuestionDiscusBoardActivity board = openById(top.id);
        View share = board.findViewById(R.id.shareQuestion);
        // The share button appears only after the board has loaded the post, so the test waits for
        // it.
        assertTrue(SquareSteps.waitFor(() -> share.getVisibility() == View.VISIBLE));
        share.performClick();
        Intent next = shadowOf(board).getNextStartedActivity();
        assertEquals(SharedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(top.title, next.getStringExtra("shared_title"));
        // The shared URL is fetched over HTTP to prove the test server serves the post's page.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection)
                new java.net.URL(next.getStringExtra("shared_url")).openConnection();
        assertEquals(200, page.getResponseCode());
    }

    /** "举报" on another user's post: a reason must be picked, then the report reaches the server. */
    @Test
    public void reportThePost() {
        User asker = Server.state().createUser("13900008021", "x");
        SquareApi.Post post = SquareApi.store().addPost(asker, "广告帖", "高一", "化学", 1);
        SquareSteps.login("13900008022");
        QuestionDiscusBoardActivity board = openById(post.id);
        assertTrue(SquareSteps.waitFor(() -> AppDriver.texts(board).contains("举报")
                && !QuestionDiscusBoardActivity.isLoading(board)));
        // This is the title bar's right text, the 举报 entry.
        board.findViewById(R.id.right_text_view).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Submitting with no reason picked is refused. The wait lets any request run, then the
        // check confirms nothing was reported.
        dialog.findViewById(R.id.submit_btn).performClick();
        SquareSteps.waitFor(() -> false);
        assertTrue(post.reports.isEmpty());
        // The first option is the reason that the server records as 广告或垃圾信息.
        dialog.findViewById(R.id.option1_layout).performClick();
        dialog.findViewById(R.id.submit_btn).performClick();
        assertTrue(SquareSteps.waitFor(() -> !post.reports.isEmpty()));
        assertEquals("广告或垃圾信息", post.reports.get(0).get("report_type").getAsString());
    }
}
