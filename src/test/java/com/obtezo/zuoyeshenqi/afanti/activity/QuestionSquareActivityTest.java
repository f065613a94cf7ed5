/*
 * Drives the question square screen under Robolectric against the server that setUp starts. Each
 * test first seeds users, posts and comments straight into the server's store. It then opens the
 * screen with a CURRENT_TYPE extra and reads back the posts its fragment lists. Posts must be
 * seeded before open is called, because open waits until the list is non-empty. titles turns that
 * list into question texts in list order for the assertions.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti.fragment.QuestionSquareFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import afanti.server.Server;
import afanti.server.SquareApi;
import afanti.server.User;

@RunWith(RobolectricTestRunner.class)
public class QuestionSquareActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    /**
     * Builds and sets up the activity with the given type, then polls for up to 15 seconds until
     * the fragment's list has posts. An empty list fails the assertion inside this helper, so
     * every caller needs at least one matching post seeded first.
     */
    private static QuestionSquareFragment open(int type) {
        QuestionSquareActivity screen = Robolectric.buildActivity(QuestionSquareActivity.class,
                new Intent(AppDriver.app(), QuestionSquareActivity.class).putExtra("CURRENT_TYPE", type)).setup().get();
        QuestionSquareFragment fragment = (QuestionSquareFragment) screen.getSupportFragmentManager()
                .findFragmentById(com.obtezo.zuoyeshenqi.afanti.R.id.question_square_layout);
        AppDriver.advance(250);
        assertTrue(AppDriver.idleUntil(() -> QuestionSquareFragment.getPostList(fragment) != null
                && !QuestionSquareFragment.getPostList(fragment).isEmpty(), 15000));
        return fragment;
    }

    /**
     * Keeps the order of getPostList, so an index in this list is also an index into the
     * fragment's posts; the answered test relies on that to pick a post by its title.
     */
    private static List<String> titles(QuestionSquareFragment fragment) {
        List<String> out = new ArrayList<>();
        for (Post p : QuestionSquareFragment.getPostList(fragment)) {
            out.add(p.getQuestionInformation());
        }
        return out;
    }

    /** The carousel's "more" lists answered questions; one is marked solved when its answer is adopted. */
    @Test
    public void answeredListAndTheLiveSolvedMark() throws Exception {
        User asker = Server.state().createUser("13900007001", "x");
        User helper = Server.state().createUser("13900007002", "x");
        SquareApi.Post answered = SquareApi.store().addPost(asker, "已有回答的生物题", "高一", "生物", 1);
        SquareApi.store().addComment(answered, helper, "线粒体", 0, "", "");
        SquareApi.store().addPost(asker, "没人回答的生物题", "高一", "生物", 1);
        QuestionSquareFragment fragment = open(103);
        assertTrue(titles(fragment).contains("已有回答的生物题"));
        assertTrue(!titles(fragment).contains("没人回答的生物题"));

        // Sets the solved flag on the server's copy and rebuilds the client Post from the server's
        // JSON, so the broadcast carries the post as the server would now describe it.
        answered.solved = true;
        Post solved = new Post(new JSONObject(SquareApi.postJson(Server.state(), answered).toString()));
        // The test triggers no reload of the list, so the solved mark checked below has to come
        // from this broadcast alone.
        AppDriver.app().sendBroadcast(new Intent("com.obtezo.zuoyeshenqi.afanti.ANSWER_GOT").putExtra("POST", solved));
        // The condition is never true, so this call only idles the looper for 300 ms to let the
        // broadcast be handled; its false result is ignored.
        AppDriver.idleUntil(() -> false, 300);
        Post shown = QuestionSquareFragment.getPostList(fragment).get(titles(fragment).indexOf("已有回答的生物题"));
        assertEquals(1, shown.getPostStatus().getSolveStatus());
    }

    /** The ticker's "去看看" lists the chit-chat posts only. */
    @Test
    public void chitChatListShowsOnlyChitChatPosts() {
        User user = Server.state().createUser("13900007003", "x");
        // The list opened with 102 must show this post, added with last argument 2, and hide the
        // next one, added with 1.
        SquareApi.store().addPost(user, "开小差：今天下雪了", "高一", "生物", 2);
        SquareApi.store().addPost(user, "正经的生物题", "高一", "生物", 1);
        QuestionSquareFragment fragment = open(102);
        assertTrue(titles(fragment).contains("开小差：今天下雪了"));
        assertTrue(!titles(fragment).contains("正经的生物题"));
    }
}
