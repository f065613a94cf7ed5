/*
 * Drives the question square tab against the test server's SquareApi post store. It covers the
 * listed posts, the notice row, the chit-chat ticker, filtering and paging, the page cached for
 * offline use, row taps, the carousel of answered posts and posting a chit-chat picture. Each test
 * seeds posts with a target number and then calls openSquare, which builds a new main screen and
 * waits until the first page and any follow-on load are done. rows, row and pick draw views fresh
 * from the adapters and collect their texts, so rows that are off the screen count too. Popups are
 * found among the window manager's root views, newest first.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import afanti.server.Server;
import afanti.server.SquareApi;
import afanti.server.User;
import unnamed.PullRefreshStarter;

@RunWith(RobolectricTestRunner.class)
public class QuestionSquareTest {

    @Before
    public void setUp() throws Exception {
        // The post store outlives a single test, so posts seeded by earlier tests can still show.
        AppDriver.startServer();
    }

    /** The main screen with the square tab tapped, once its first page is in. */
    static QuestionSquareFragment openSquare() {
        // A new main screen on each call, so a test can open the square twice and see a fresh
        // load, as the offline start does.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 1 is the square.
        MainActivity.getTabHost(main).getTabWidget().getChildAt(1).performClick();
        // A one-element array, so the lambda can hand back the fragment it found.
        QuestionSquareFragment[] square = new QuestionSquareFragment[1];
        assertTrue(waitFor(() -> {
            square[0] = (QuestionSquareFragment) MainActivity.getCurrentFragment(main);
            // Done once the square is the current fragment, its post list exists and no load is
            // running.
            return square[0] != null && QuestionSquareFragment.getPostList(square[0]) != null
                    && !QuestionSquareFragment.isLoading(square[0]);
        }));
        // a load-more that a layout pass starts while the list is still short ends too
        AppDriver.idleUntil(() -> false, 500);
        // Checked again, because the idle above may have started another load.
        assertTrue(waitFor(() -> !QuestionSquareFragment.isLoading(square[0])));
        return square[0];
    }

    /** Waits for the server's answers; the clock moves on past the square's 200 ms start delay. */
    static boolean waitFor(BooleanSupplier done) {
        // 250 ms moves the clock past the 200 ms start delay before polling for up to 15 s.
        AppDriver.advance(250);
        return AppDriver.idleUntil(done, 15000);
    }

    /** The texts of every row of the list, as the adapter draws them. */
    static List<String> rows(QuestionSquareFragment square) {
        List<String> out = new ArrayList<>();
        // The adapter comes from the list inside the pull-to-refresh wrapper.
        ListAdapter adapter = QuestionSquareFragment.getRefreshListView(square).getRefreshableView().getAdapter();
        ViewGroup parent = QuestionSquareFragment.getRefreshListView(square).getRefreshableView();
        // Each row is drawn with no recycled view; a missing adapter gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            collect(adapter.getView(i, null, parent), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Empty texts are skipped; texts are gathered depth first, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void squareShowsPostsTheTopPostAndTheChitChatTicker() {
        // One post with target 1 and two with target 2: the first is expected among the rows, the
        // other two in the ticker.
        User asker = Server.state().createUser("13900001001", "x");
        SquareApi.store().addPost(asker, "这道几何题怎么做", "八年级", "数学", 1);
        SquareApi.store().addPost(asker, "今天好累啊", "八年级", "数学", 2);
        SquareApi.store().addPost(asker, "周末去哪玩", "八年级", "数学", 2);
        QuestionSquareFragment square = openSquare();
        // The ticker holds the chit-chat posts.
        QuestionSquareListAdapter adapter = QuestionSquareFragment.getAdapter(square);
        // The ticker fills in after the list, so the test waits for two entries that already have
        // their text.
        assertTrue(waitFor(() -> QuestionSquareListAdapter.getSpams(adapter).size() >= 2
                && QuestionSquareListAdapter.getSpams(adapter).get(0).getQuestionInformation() != null));
        List<String> ticker = new ArrayList<>();
        for (com.obtezo.zuoyeshenqi.afanti.basicclass.Post p : QuestionSquareListAdapter.getSpams(adapter)) {
            ticker.add(p.getQuestionInformation());
        }
        assertTrue(ticker.containsAll(java.util.Arrays.asList("今天好累啊", "周末去哪玩")));
        List<String> rows = rows(square);
        assertTrue(rows.contains("这道几何题怎么做"));
        // The notice row is expected among the rows as well.
        assertTrue(rows.contains("广场公约：友善提问，认真回答"));
    }

    @Test
    public void pullUpPagesAndTheFilterNarrowsTheList() {
        User asker = Server.state().createUser("13900001002", "x");
        // Twelve matching posts, two more than the first page holds, so paging has something to
        // add.
        for (int i = 1; i <= 12; i++) {
            SquareApi.store().addPost(asker, "地理题" + i, "高二", "地理", 1);
        }
        QuestionSquareFragment square = openSquare();
        // Filter: 高二 + 地理 through the popup under the header.
        square.getView().findViewById(R.id.lay_menu_head).performClick();
        View popup = popup();
        pick(popup, R.id.gv_filter_grades, "高二");
        pick(popup, R.id.gv_filter_subjects, "地理");
        popup.findViewById(R.id.btn_filter_confirm).performClick();
        // The first filtered page must hold the newest post, 12, and exactly 10 posts.
        assertTrue(waitFor(() -> rows(square).contains("地理题12") && !QuestionSquareFragment.isLoading(square)));
        assertEquals(10, QuestionSquareFragment.getPostList(square).size());
        assertEquals("高二地理", ((TextView) square.getView().findViewById(R.id.tv_maintitle)).getText().toString());

        // Starts a load-more the way a pull from the end would.
        PullRefreshStarter.setRefreshing(QuestionSquareFragment.getRefreshListView(square),
                PullToRefreshBase.Mode.PULL_FROM_END);
        // The second page adds the last two, 10 + 2 = 12, the oldest among them, and the filter
        // keeps the other tests' posts out.
        assertTrue(waitFor(() -> rows(square).contains("地理题1")));
        assertEquals(12, QuestionSquareFragment.getPostList(square).size());
        assertFalse(rows(square).contains("这道几何题怎么做"));

        // A filter that no post matches leaves an empty list.
        square.getView().findViewById(R.id.lay_menu_head).performClick();
        View again = popup();
        pick(again, R.id.gv_filter_grades, "高三");
        pick(again, R.id.gv_filter_subjects, "历史");
        again.findViewById(R.id.btn_filter_confirm).performClick();
        // With no post matching, the list empties, and the title still follows the filter.
        assertTrue(waitFor(() -> QuestionSquareFragment.getPostList(square).isEmpty()));
        assertEquals("高三历史", ((TextView) square.getView().findViewById(R.id.tv_maintitle)).getText().toString());
    }

    /** Offline at the next start, the square shows the page it cached when it last loaded. */
    @Test
    public void offlineColdStartShowsTheCachedSquare() throws Exception {
        User asker = Server.state().createUser("13900001031", "x");
        SquareApi.store().addPost(asker, "缓存里的题", "七年级", "数学", 1);
        // The first open loads from the server and leaves the page in the cache.
        assertTrue(rows(openSquare()).contains("缓存里的题"));
        // With the server stopped, a second fresh main screen can only show the cached page;
        // finally restarts the server for the tests that follow.
        Server.stop();
        try {
            assertTrue(rows(openSquare()).contains("缓存里的题"));
        } finally {
            Server.start();
        }
    }

    /** A row's picture and author open their pages, an ad its web page, and one's own post its detail. */
    @Test
    public void rowOpensThePictureTheAuthorAnAdAndOwnPost() {
        User other = Server.state().createUser("13900001011", "x");
        SquareApi.store().addPost(other, "看图做这道题", "七年级", "数学", 1);
        // A target 4 post carries an ad object with a relative target_url; its title is empty, so
        // the ad row is found by its description.
        SquareApi.store().addPost(other, "", "七年级", "数学", 4).ad = com.google.gson.JsonParser.parseString(
                "{\"type\":1,\"category\":1,\"description\":\"寒假白板辅导，拍题即讲\",\"icon_url\":\"\","
                + "\"image_url\":\"\",\"name\":\"白板辅导\",\"target_url\":\"/static/activity/whiteboard.html\","
                + "\"title\":\"白板辅导\",\"download_url\":\"\"}").getAsJsonObject();
        // Logs in as a second user and adds a post as that user, so the square shows one of its
        // own.
        com.obtezo.zuoyeshenqi.afanti.activity.SquareSteps.login("13900001012");
        SquareApi.store().addPost(Server.state().userByPhone("13900001012"), "我自己的题", "七年级", "数学", 1);
        QuestionSquareFragment square = openSquare();
        // The row views' handlers start activities on the square's main screen, whose shadow
        // records them.
        org.robolectric.shadows.ShadowActivity main = org.robolectric.Shadows.shadowOf(square.getActivity());

        // Each tap goes to a row view freshly drawn by the adapter.
        row(square, "看图做这道题").findViewById(R.id.iv_post_thumb).performClick();
        android.content.Intent image = main.getNextStartedActivity();
        assertEquals(com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity.class.getName(),
                image.getComponent().getClassName());
        // Only the suffix is checked, because the host comes from the test server.
        assertTrue(image.getStringExtra("QUESTION_PHOTO_URL").endsWith("/static/img/post_photo.png"));
        row(square, "看图做这道题").findViewById(R.id.iv_circular).performClick();
        android.content.Intent author = main.getNextStartedActivity();
        assertEquals(com.obtezo.zuoyeshenqi.afanti.activity.PersonalityOthersActivity.class.getName(),
                author.getComponent().getClassName());
        // The author's page receives a User parcelable whose id is the post author's.
        assertEquals(other.id, ((com.obtezo.zuoyeshenqi.afanti.basicclass.User) author.getParcelableExtra("USER"))
                .getUserId());
        row(square, "寒假白板辅导，拍题即讲").findViewById(R.id.ll_item_root).performClick();
        android.content.Intent ad = main.getNextStartedActivity();
        assertEquals(com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity.class.getName(),
                ad.getComponent().getClassName());
        assertTrue(ad.getStringExtra("TARGET_URL").endsWith("/static/activity/whiteboard.html"));
        // A tap on one's own post opens QuestionDetailActivity.
        row(square, "我自己的题").findViewById(R.id.ll_item_root).performClick();
        assertEquals(com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity.class.getName(),
                main.getNextStartedActivity().getComponent().getClassName());
    }

    /** The carousel row as the list shows it. */
    private static View carousel(QuestionSquareFragment square) {
        // Looks among the laid-out children first, because the test watches that on-screen row
        // move.
        ListView list = QuestionSquareFragment.getRefreshListView(square).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.rl_flyingr2) != null) {
                return list.getChildAt(i);
            }
        }
        // Off the screen: the user scrolls down to it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == 3) {
                list.setSelection(i);
            }
        }
        return null;
    }

    /** The carousel slides its cards on while the square shows, and holds still once the tab is left. */
    @Test
    public void carouselTurnsWhileTheSquareShowsAndStopsWhenLeft() {
        User asker = Server.state().createUser("13900001041", "x");
        SquareApi.store().addPost(asker, "轮播下面的题", "七年级", "数学", 1);
        QuestionSquareFragment square = openSquare();
        // Polls until a layout pass has put the carousel on screen.
        assertTrue(waitFor(() -> carousel(square) != null));
        View card = carousel(square).findViewById(R.id.rl_flyingr);
        java.util.Set<Float> places = new java.util.HashSet<>();
        // 60 steps of 100 ms, six seconds in all, with the card's x offset sampled at each step;
        // more than two distinct offsets means the card moved.
        for (int i = 0; i < 60; i++) {
            AppDriver.advance(100);
            places.add(card.getTranslationX());
        }
        assertTrue("the carousel did not move: " + places, places.size() > 2);

        MainActivity main = (MainActivity) square.getActivity();
        // Tab 0 leaves the square.
        MainActivity.getTabHost(main).getTabWidget().getChildAt(0).performClick();
        // Gives the tab switch 200 ms to stop the animation before the offset is taken.
        AppDriver.idleUntil(() -> false, 200);
        float held = card.getTranslationX();
        for (int i = 0; i < 60; i++) {
            AppDriver.advance(100);
            // Another six seconds with zero tolerance: the offset must not change at all.
            assertEquals(held, card.getTranslationX(), 0f);
        }
    }

    /** A carousel that failed to load says so; a tap on it loads the answered pairs again. */
    @Test
    public void failedCarouselRetriesOnATap() throws Exception {
        User asker = Server.state().createUser("13900001051", "x");
        User helper = Server.state().createUser("13900001052", "x");
        SquareApi.store().addPost(asker, "飘窗失败时的题", "七年级", "数学", 1);
        // Other tests' answered posts are kept out of the first, cached, carousel.
        List<SquareApi.Post> answered = new ArrayList<>();
        // Posts with target 1 and comments are the ones the carousel shows; moving them to target
        // 3 keeps them out of the first carousel, and finally sets them back to 1.
        for (SquareApi.Post p : SquareApi.store().posts()) {
            if (p.target == 1 && !p.comments.isEmpty()) {
                p.target = 3;
                answered.add(p);
            }
        }
        try {
            // Opening online fills the cache, so the offline open below has a list to show.
            assertTrue(rows(openSquare()).contains("飘窗失败时的题"));
        } finally {
            answered.forEach(p -> p.target = 1);
        }
        // With the server down, the carousel's load fails while the list comes from the cache.
        Server.stop();
        QuestionSquareFragment square;
        try {
            square = openSquare();
            // Each poll moves the clock 100 ms and looks for the failure text in the carousel row.
            assertTrue(waitFor(() -> {
                AppDriver.advance(100);
                View row = carousel(square);
                return row != null && "加载失败，点击重试".equals(
                        ((TextView) row.findViewById(R.id.tv_loading)).getText().toString());
            }));
        } finally {
            // Restarted before the tap, so the retry reaches the server.
            Server.start();
        }
        // A post answered only now, so only the retried load can show it.
        SquareApi.Post post = SquareApi.store().addPost(asker, "飘窗重试后的题", "七年级", "数学", 1);
        SquareApi.store().addComment(post, helper, "重试后的回答", 0, "", "");
        // The tap goes to pb_loading in the failed row.
        carousel(square).findViewById(R.id.pb_loading).performClick();
        assertTrue(waitFor(() -> {
            AppDriver.advance(100);
            // texts2 reads the carousel row's texts; one must name the new post.
            return AppDriver.texts2(carousel(square)).stream().anyMatch(t -> t.contains("飘窗重试后的题"));
        }));
    }

    /** Five minutes on, the ticker loads the chit-chat posts again and shows one posted since. */
    @Test
    public void tickerReloadsAfterFiveMinutes() {
        User user = Server.state().createUser("13900001061", "x");
        SquareApi.store().addPost(user, "早些的闲聊一", "七年级", "数学", 2);
        SquareApi.store().addPost(user, "早些的闲聊二", "七年级", "数学", 2);
        // The test clock runs on while the square opens, at times by minutes; when the five-minute
        // reload could come before the new post is made, the square is opened again.
        QuestionSquareListAdapter adapter = null;
        // Each try notes the clock at opening and keeps the adapter only if the ticker filled
        // within 4 minutes of driven time; for example, full at 3 minutes keeps it, but full at 4
        // minutes 10 seconds opens the square again, at most 5 times.
        for (int tries = 0; adapter == null; tries++) {
            assertTrue(tries < 5);
            long opened = SystemClock.uptimeMillis();
            QuestionSquareListAdapter shown = QuestionSquareFragment.getAdapter(openSquare());
            assertTrue(waitFor(() -> QuestionSquareListAdapter.getSpams(shown).size() >= 2));
            adapter = SystemClock.uptimeMillis() - opened < 4 * 60 * 1000 ? shown : null;
        }
        // The post is added first, and the clock then jumps 5 minutes, so the reload fires with
        // the new post already in the store.
        SquareApi.store().addPost(user, "五分钟后的闲聊", "七年级", "数学", 2);
        AppDriver.advance(5 * 60 * 1000);
        QuestionSquareListAdapter reloaded = adapter;
        assertTrue(waitFor(() -> QuestionSquareListAdapter.getSpams(reloaded).stream()
                .anyMatch(p -> "五分钟后的闲聊".equals(p.getQuestionInformation()))));
    }

    /** The ticker's list, "+", the tip, the camera and the crop: the chit-chat picture is posted and listed. */
    @Test
    public void chitChatPictureIsPostedFromTheTickerList() throws Exception {
        com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivityTest.prepareDevice();
        com.obtezo.zuoyeshenqi.afanti.activity.SquareSteps.login("13900001071");
        QuestionSquareFragment square = openSquare();
        View ticker = null;
        ListView list = QuestionSquareFragment.getRefreshListView(square).getRefreshableView();
        // Finds the first row that holds btn_jump, the ticker's way into the chit-chat list.
        for (int i = 0; ticker == null && i < list.getAdapter().getCount(); i++) {
            ticker = list.getAdapter().getView(i, null, list).findViewById(R.id.btn_jump);
        }
        ticker.performClick();
        // follow builds the activity that the square's screen started.
        com.obtezo.zuoyeshenqi.afanti.activity.QuestionSquareActivity chat = AppDriver.follow(square.getActivity(),
                com.obtezo.zuoyeshenqi.afanti.activity.QuestionSquareActivity.class);
        // The "+" shows a tip dialog, and its negative button leads on to the camera.
        chat.findViewById(R.id.right_icon_view).performClick();
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.dialog_common_negative).performClick();
        android.content.Intent toCamera = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
        com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity camera = Robolectric.buildActivity(
                com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity.class, toCamera).setup().get();
        // Robolectric does not create the preview surface, so surfaceCreated is called by hand;
        // the capture button is enabled only after that.
        camera.surfaceCreated(((android.view.SurfaceView) camera.findViewById(R.id.camera_preview)).getHolder());
        assertTrue(AppDriver.idleUntil(() -> camera.findViewById(R.id.camera_capture_button).isEnabled(), 5000));
        camera.findViewById(R.id.camera_capture_button).performClick();
        // Two seconds of driven time let the capture finish and start the crop screen.
        AppDriver.advance(2000);
        android.content.Intent toCrop = org.robolectric.Shadows.shadowOf(camera).getNextStartedActivity();
        android.app.Activity crop = Robolectric.buildActivity(
                com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivity.class, toCrop).setup().get();
        AppDriver.idleUntil(() -> false, 500);
        crop.findViewById(R.id.process_btn_confirm).performClick();
        // Robolectric does not deliver results, so they are handed back by hand and down the
        // stack: from crop to camera, then from camera to the chit-chat screen.
        org.robolectric.Shadows.shadowOf(camera).receiveResult(toCrop, android.app.Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(crop).getResultIntent());
        org.robolectric.Shadows.shadowOf(chat).receiveResult(toCamera, android.app.Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(camera).getResultIntent());
        com.obtezo.zuoyeshenqi.afanti.activity.SubmitQuestionActivity submit = AppDriver.follow(chat,
                com.obtezo.zuoyeshenqi.afanti.activity.SubmitQuestionActivity.class);
        ((android.widget.EditText) submit.findViewById(R.id.content)).setText("窗外的雪好大");
        // The tag hint opens a popup, and the first view with a click listener in the newest
        // window picks a tag.
        submit.findViewById(R.id.last_tag_hint).performClick();
        clickable(newestWindow()).performClick();
        submit.findViewById(R.id.submit).performClick();
        assertTrue(AppDriver.idleUntil(submit::isFinishing, 10000));
        // The newest post is expected at index 0, with the typed text as its title and the
        // chit-chat target 2.
        SquareApi.Post posted = SquareApi.store().posts().get(0);
        assertEquals("窗外的雪好大", posted.title);
        assertEquals(2, posted.target);
        QuestionSquareFragment chats = (QuestionSquareFragment) chat.getSupportFragmentManager()
                .findFragmentById(R.id.question_square_layout);
        // A pull from the start reloads the chit-chat list from its first page.
        PullRefreshStarter.setRefreshing(QuestionSquareFragment.getRefreshListView(chats),
                PullToRefreshBase.Mode.PULL_FROM_START);
        assertTrue(waitFor(() -> rows(chats).contains("窗外的雪好大")));
    }

    /** The list row that shows text, as the adapter draws it. */
    private static View row(QuestionSquareFragment square, String text) {
        ListView list = QuestionSquareFragment.getRefreshListView(square).getRefreshableView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are drawn with no recycled view, so the search does not depend on scrolling.
            View v = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            collect(v, texts);
            if (texts.contains(text)) {
                return v;
            }
        }
        // Failing here stops the test at the lookup and names the missing text.
        throw new AssertionError("no row shows " + text);
    }

    /** The filter popup the header opened: the newest window that holds its confirm button. */
    private static View popup() {
        try {
            // WindowManagerGlobal is reached by reflection; its mViews field lists the root view
            // of every attached window in the order they were added.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> roots = (List<?>) views.get(global);
            // Walks from the newest window, so a popup shown again is found before an older one
            // that is still attached.
            for (int i = roots.size() - 1; i >= 0; i--) {
                if (((View) roots.get(i)).findViewById(R.id.btn_filter_confirm) != null) {
                    return (View) roots.get(i);
                }
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an assertion failure.
            throw new AssertionError(e);
        }
        throw new AssertionError("the filter did not open");
    }

    /** The newest window on the screen, such as a popup just shown. */
    private static View newestWindow() throws ReflectiveOperationException {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> roots = (List<?>) views.get(global);
        // Throws if no window is attached, since the index is then -1.
        return (View) roots.get(roots.size() - 1);
    }

    /** Taps the cell of a filter grid that shows text. */
    private static void pick(View popup, int gridId, String text) {
        android.widget.GridView grid = (android.widget.GridView) popup.findViewById(gridId);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Cells are drawn fresh; within the cell that matches, the tap goes to the first view
            // that has a click listener.
            View cell = grid.getAdapter().getView(i, null, grid);
            List<String> texts = new ArrayList<>();
            collect(cell, texts);
            if (texts.contains(text)) {
                clickable(cell).performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the filter");
    }

    private static View clickable(View view) {
        // Depth-first search that returns the view itself if it has a listener, else the first
        // child subtree's match, else null.
        if (view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
