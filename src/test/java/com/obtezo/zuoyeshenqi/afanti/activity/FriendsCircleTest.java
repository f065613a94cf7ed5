/*
 * Runs the friends' feed, reached from the 我的 tab's friend button, twice. Each run signs in a
 * fresh phone number and makes it follow one seeded user through the server's following set. The
 * first run checks that only the followed user's post is listed, that the bar's right button opens
 * the followed list, and that tapping a person starts SoloActivity. The second run stops the
 * server while the feed opens so its empty view shows, then restarts it and adds a post. Tapping
 * the empty view must reload the feed and show the post, hide the empty view and leave no loading
 * dialog; the back button must then finish the screen.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import afanti.server.Server;
import afanti.server.SquareApi;
import afanti.server.User;

@RunWith(RobolectricTestRunner.class)
public class FriendsCircleTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        // Same 16 ms frame delay as the other square tests, for the pull-to-refresh lists.
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
    }

    /** 我的 → 动态 opens the friends' feed; its "我的好友" lists whom I follow; a friend opens the chat. */
    @Test
    public void feedShowsFollowedUsersPostsAndTheFriendListOpensAChat() {
        // Fixed phone numbers keep the two tests' users apart: 300x here, 301x in the other run.
        User friend = Server.state().createUser("13900003001", "x");
        friend.name = "同桌小明";
        User stranger = Server.state().createUser("13900003002", "x");
        SquareApi.store().addPost(friend, "小明的物理题", "高一", "物理", 1);
        // The stranger posts too, so the feed's filter has something to leave out.
        SquareApi.store().addPost(stranger, "陌生人的题", "高一", "物理", 1);
        SquareSteps.login("13900003003");
        // Following is added to the server's record after login, so the feed's request sees it.
        Server.state().userByPhone("13900003003").following.add(friend.id);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2 of the main tab widget holds the friend button; the wait below lets its fragment
        // build.
        MainActivity.getTabHost(main).getTabWidget().getChildAt(2).performClick();
        SquareSteps.waitFor(() -> main.findViewById(R.id.friend) != null);
        main.findViewById(R.id.friend).performClick();
        FriendsCircleActivity feed = AppDriver.follow(main, FriendsCircleActivity.class);
        assertNotNull(feed);
        assertTrue(SquareSteps.waitFor(() -> AppDriver.texts(feed).contains("小明的物理题")));
        // The stranger's post must be absent, so the feed is limited to followed users.
        assertTrue(!AppDriver.texts(feed).contains("陌生人的题"));

        // right_text_view in the feed's bar opens the friends list.
        feed.findViewById(R.id.right_text_view).performClick();
        ViewFriendsActivity friends = AppDriver.follow(feed, ViewFriendsActivity.class);
        assertNotNull(friends);
        assertTrue(SquareSteps.waitFor(() -> AppDriver.texts(friends).contains("同桌小明")));

        ListView list = ((PullToRefreshListView) friends.findViewById(R.id.peopleList)).getRefreshableView();
        // Header rows come first, so the header count is the adapter position of the first person.
        // That row's view is taken from the adapter and passed with the position as both position
        // and id.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent solo = shadowOf(friends).getNextStartedActivity();
        assertEquals(SoloActivity.class.getName(), solo.getComponent().getClassName());
    }

    /** The server down, the feed shows its empty view; back up, a tap on that view loads it; the bar's back closes it. */
    @Test
    public void aFailedLoadIsRetriedFromTheEmptyViewAndBackClosesTheFeed() throws Exception {
        User friend = Server.state().createUser("13900003011", "x");
        SquareSteps.login("13900003012");
        Server.state().userByPhone("13900003012").following.add(friend.id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.getTabHost(main).getTabWidget().getChildAt(2).performClick();
        SquareSteps.waitFor(() -> main.findViewById(R.id.friend) != null);

        // The server is stopped before the click so the feed's first load fails. The finally block
        // restarts it even if an assertion fails.
        Server.stop();
        FriendsCircleActivity feed;
        try {
            main.findViewById(R.id.friend).performClick();
            feed = AppDriver.follow(main, FriendsCircleActivity.class);
            assertTrue(SquareSteps.waitFor(() -> feed.findViewById(R.id.lv_emptyview).getVisibility() == View.VISIBLE));
        } finally {
            Server.start();
        }
        // the restarted server's square holds the friend's post
        SquareApi.store().addPost(friend, "小红的化学题", "高一", "化学", 1);
        // A tap on the empty view retries the load against the restarted server.
        feed.findViewById(R.id.lv_emptyview).performClick();
        assertTrue(SquareSteps.waitFor(() -> AppDriver.texts(feed).contains("小红的化学题")));
        assertEquals(View.GONE, feed.findViewById(R.id.lv_emptyview).getVisibility());
        // The latest dialog is the feed's loading dialog, which must be dismissed once the reload
        // finishes.
        assertFalse("the loading dialog stayed", ShadowDialog.getLatestDialog().isShowing());

        // The bar's back view closes the feed.
        feed.findViewById(R.id.back_view).performClick();
        assertTrue(feed.isFinishing());
    }
}
