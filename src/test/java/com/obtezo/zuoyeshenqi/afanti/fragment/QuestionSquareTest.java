package com.obtezo.zuoyeshenqi.afanti.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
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
        AppDriver.startServer();
    }

    /** The main screen with the square tab tapped, once its first page is in. */
    static QuestionSquareFragment openSquare() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.getTabHost(main).getTabWidget().getChildAt(1).performClick();
        QuestionSquareFragment[] square = new QuestionSquareFragment[1];
        assertTrue(waitFor(() -> {
            square[0] = (QuestionSquareFragment) MainActivity.getCurrentFragment(main);
            return square[0] != null && QuestionSquareFragment.getPostList(square[0]) != null
                    && !QuestionSquareFragment.isLoading(square[0]);
        }));
        return square[0];
    }

    /** Waits for the server's answers; the clock moves on past the square's 200 ms start delay. */
    static boolean waitFor(BooleanSupplier done) {
        AppDriver.advance(250);
        return AppDriver.idleUntil(done, 15000);
    }

    /** The texts of every row of the list, as the adapter draws them. */
    static List<String> rows(QuestionSquareFragment square) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = QuestionSquareFragment.getRefreshListView(square).getRefreshableView().getAdapter();
        ViewGroup parent = QuestionSquareFragment.getRefreshListView(square).getRefreshableView();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            collect(adapter.getView(i, null, parent), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void squareShowsPostsTheTopPostAndTheChitChatTicker() {
        User asker = Server.state().createUser("13900001001", "x");
        SquareApi.store().addPost(asker, "这道几何题怎么做", "八年级", "数学", 1);
        SquareApi.store().addPost(asker, "今天好累啊", "八年级", "数学", 2);
        SquareApi.store().addPost(asker, "周末去哪玩", "八年级", "数学", 2);
        QuestionSquareFragment square = openSquare();
        // The ticker holds the chit-chat posts.
        QuestionSquareListAdapter adapter = QuestionSquareFragment.getAdapter(square);
        assertTrue(waitFor(() -> QuestionSquareListAdapter.getSpams(adapter).size() >= 2
                && QuestionSquareListAdapter.getSpams(adapter).get(0).getQuestionInformation() != null));
        List<String> ticker = new ArrayList<>();
        for (com.obtezo.zuoyeshenqi.afanti.basicclass.Post p : QuestionSquareListAdapter.getSpams(adapter)) {
            ticker.add(p.getQuestionInformation());
        }
        assertTrue(ticker.containsAll(java.util.Arrays.asList("今天好累啊", "周末去哪玩")));
        List<String> rows = rows(square);
        assertTrue(rows.contains("这道几何题怎么做"));
        assertTrue(rows.contains("广场公约：友善提问，认真回答"));
    }

    @Test
    public void pullUpPagesAndTheFilterNarrowsTheList() {
        User asker = Server.state().createUser("13900001002", "x");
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
        assertTrue(waitFor(() -> rows(square).contains("地理题12") && !QuestionSquareFragment.isLoading(square)));
        assertEquals(10, QuestionSquareFragment.getPostList(square).size());
        assertEquals("高二地理", ((TextView) square.getView().findViewById(R.id.tv_maintitle)).getText().toString());

        PullRefreshStarter.setRefreshing(QuestionSquareFragment.getRefreshListView(square),
                PullToRefreshBase.Mode.PULL_FROM_END);
        assertTrue(waitFor(() -> rows(square).contains("地理题1")));
        assertEquals(12, QuestionSquareFragment.getPostList(square).size());
        assertFalse(rows(square).contains("这道几何题怎么做"));

        // A filter that no post matches leaves an empty list.
        square.getView().findViewById(R.id.lay_menu_head).performClick();
        View again = popup();
        pick(again, R.id.gv_filter_grades, "高三");
        pick(again, R.id.gv_filter_subjects, "历史");
        again.findViewById(R.id.btn_filter_confirm).performClick();
        assertTrue(waitFor(() -> QuestionSquareFragment.getPostList(square).isEmpty()));
        assertEquals("高三历史", ((TextView) square.getView().findViewById(R.id.tv_maintitle)).getText().toString());
    }

    /** The filter popup the header opened: the newest window that holds its confirm button. */
    private static View popup() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> roots = (List<?>) views.get(global);
            for (int i = roots.size() - 1; i >= 0; i--) {
                if (((View) roots.get(i)).findViewById(R.id.btn_filter_confirm) != null) {
                    return (View) roots.get(i);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("the filter did not open");
    }

    /** Taps the cell of a filter grid that shows text. */
    private static void pick(View popup, int gridId, String text) {
        android.widget.GridView grid = (android.widget.GridView) popup.findViewById(gridId);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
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
