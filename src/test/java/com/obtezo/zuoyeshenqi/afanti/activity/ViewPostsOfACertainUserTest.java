/*
 * Fills the server's square with posts and a comment, logs in as another user, and opens
 * ViewPostsOfACertainUserActivity. It is opened either for a profile, through the USER extra, or
 * for the official notices, through OFFICIAL_POST. The profile test switches the pager from the
 * asked tab to the answered tab and taps a row, expecting PostDetailActivity to start. The notices
 * test expects a single page of official posts. Rows are found without any handle on the pages:
 * findList finds each page's ListView, and collect gathers every text in a row. setUp also fixes
 * Robolectric's Choreographer frame delay at 16 ms before each test.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import afanti.server.Server;
import afanti.server.SquareApi;

@RunWith(RobolectricTestRunner.class)
public class ViewPostsOfACertainUserTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
    }

    /** A profile's "posts" entry: the questions asked, then those answered; a post opens its detail. */
    @Test
    public void askedAndAnsweredTabsListTheUsersPosts() {
        // Two accounts: target asks one question and answers the other's, so each of the two tabs
        // has one post tied to target.
        afanti.server.User target = Server.state().createUser("13900005001", "x");
        afanti.server.User other = Server.state().createUser("13900005002", "x");
        SquareApi.store().addPost(target, "她问的化学题", "高二", "化学", 1);
        SquareApi.store().addComment(SquareApi.store().addPost(other, "别人问的历史题", "高二", "历史", 1),
                target, "她的回答", 0, "", "");
        // The viewer is a third account, so neither post belongs to the logged-in user.
        SquareSteps.login("13900005003");

        // The screen takes the app's basicclass.User in the USER extra, built from the server
        // user's id, name and photo, with the trailing 0, 0, true passed as given.
        User user = new User(target.id, target.name, target.photoUrl, 0, 0, true);
        ViewPostsOfACertainUserActivity posts = Robolectric.buildActivity(ViewPostsOfACertainUserActivity.class,
                new Intent(AppDriver.app(), ViewPostsOfACertainUserActivity.class).putExtra("USER", user))
                .setup().get();
        assertTrue(SquareSteps.waitFor(() -> AppDriver.texts(posts).contains("她问的化学题")));
        ((ViewPager) posts.findViewById(R.id.pager)).setCurrentItem(1);
        assertTrue(SquareSteps.waitFor(() -> AppDriver.texts(posts).contains("别人问的历史题")));

        // clickRow searches every page the pager currently holds as a child, so page 0's list is
        // searched too, though it lacks this text.
        assertTrue(clickRow(posts, "别人问的历史题"));
        // getNextStartedActivity pops the intent the row tap started from the shadow's queue.
        Intent detail = shadowOf(posts).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    /** The home screen's official-notice entry: one compact page of the official account's posts. */
    @Test
    public void officialNoticesListTheOfficialAccountsPosts() {
        SquareSteps.login("13900005011");
        ViewPostsOfACertainUserActivity notices = Robolectric.buildActivity(ViewPostsOfACertainUserActivity.class,
                new Intent(AppDriver.app(), ViewPostsOfACertainUserActivity.class).putExtra("OFFICIAL_POST", true))
                .setup().get();
        assertTrue(SquareSteps.waitFor(() -> AppDriver.texts(notices).contains("广场公约：友善提问，认真回答")));
        assertTrue(AppDriver.texts(notices).contains("官方公告"));
        // In official mode the pager has one page, not the two tabs of a profile.
        assertEquals(1, ((ViewPager) notices.findViewById(R.id.pager)).getAdapter().getCount());
    }

    /** A tap on a list row whose only listener is the list's item listener. */
    private static boolean clickRow(ViewPostsOfACertainUserActivity posts, String text) {
        ViewPager pager = (ViewPager) posts.findViewById(R.id.pager);
        for (int p = 0; p < pager.getChildCount(); p++) {
            android.widget.ListView list = findList(pager.getChildAt(p));
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                java.util.List<String> texts = new java.util.ArrayList<>();
                collect(list.getChildAt(i), texts);
                if (texts.contains(text)) {
                    int position = list.getFirstVisiblePosition() + i;
                    return list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                }
            }
        }
        return false;
    }

    /**
     * Depth-first search that returns the first ListView at or below the view, or null. For a view
     * that is not a ViewGroup, the instanceof test in the loop condition ends the loop at once.
     */
    private static android.widget.ListView findList(android.view.View v) {
        if (v instanceof android.widget.ListView) {
            return (android.widget.ListView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Appends the view's own text, then every descendant TextView's text in depth-first order;
     * Buttons and EditTexts count too, being TextViews.
     */
    private static void collect(android.view.View v, java.util.List<String> out) {
        if (v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }
}
