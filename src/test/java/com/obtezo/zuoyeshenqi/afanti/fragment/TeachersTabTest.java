/*
 * Drives the app from its splash screen to the main screen's second tab against the test server,
 * then checks that tab's teacher list: its order and labels, a row opening the teacher profile,
 * the subject filter reloading the list, and both menus opening their screens. Every test calls
 * openTutorsTab first and then teacherList, which polls until the list holds the server's data.
 * After that, shows, rowOf and showing find text on the screen, in list rows or in a popup's
 * views. setUp has to run first, because it starts the server and turns on the global parameter
 * the tab depends on.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.FirstShowActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.GuideActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import afanti.server.Server;

/** A tall screen, so the list shows its rows below the tutored and followed grids. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TeachersTabTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        // The server's global parameters have to carry show_whiteboard = true before the app
        // fetches them, because openTutorsTab then expects four tabs.
        Server.state().data.object("global_param").addProperty("show_whiteboard", true);
    }

    /** The app from its start, with the tutors tab switched on by the server, then that tab. */
    public static MainActivity openTutorsTab() {
        // a global-parameter fetch still running from an earlier test would set the tab switch
        // from this test's fresh settings: let it end first
        AppDriver.idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("CourseFlag") && t.isAlive()), 10000);
        FirstShowActivity splash = Robolectric.buildActivity(FirstShowActivity.class).setup().get();
        // A one-slot array is used because the lambda below can only read effectively final locals
        // but has to hand the MainActivity back out.
        final MainActivity[] main = new MainActivity[1];
        // Each poll moves the clock on 500 ms and looks at the activity the splash screen asked to
        // start. A GuideActivity is skipped with its skip control and then followed to
        // MainActivity; anything else is followed straight to MainActivity. The loop ends once
        // follow yields a non-null MainActivity, or after 20 s.
        AppDriver.idleUntil(() -> {
            AppDriver.advance(500);
            android.content.Intent next = org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
                GuideActivity guide = AppDriver.follow(splash, GuideActivity.class);
                guide.findViewById(R.id.tv_skip_first).performClick();
                main[0] = AppDriver.follow(guide, MainActivity.class);
            } else {
                main[0] = AppDriver.follow(splash, MainActivity.class);
            }
            return main[0] != null;
        }, 20000);
        // The result of idleUntil is not checked above, so a timeout shows up here as a null.
        assertNotNull(main[0]);
        assertEquals(4, MainActivity.getTabHost(main[0]).getTabWidget().getTabCount());
        MainActivity.getTabHost(main[0]).getTabWidget().getChildTabViewAt(1).performClick();
        return main[0];
    }

    /** Idles, with the clock moving on, until the screen shows the text. */
    public static boolean shows(android.app.Activity activity, String text) {
        // Polls every 100 ms for up to 15 s and returns false on timeout, which is why callers
        // wrap it in assertTrue.
        return AppDriver.idleUntil(() -> {
            AppDriver.advance(100);
            return AppDriver.texts(activity).contains(text);
        }, 15000);
    }

    /** The teacher list of the tutors tab, once the server's answer is in it. */
    public static android.widget.ListView teacherList(MainActivity main) {
        final android.widget.ListView[] list = new android.widget.ListView[1];
        assertTrue(AppDriver.idleUntil(() -> {
            AppDriver.advance(100);
            // This is null until MainActivity has added the fragment under this tag, so the lookup
            // is repeated on every poll.
            TeachersMainFragment tab = (TeachersMainFragment) main.getSupportFragmentManager().findFragmentByTag("辅导");
            list[0] = tab == null ? null : TeachersMainFragment.getRefreshList(tab).getRefreshableView();
            // More than two adapter items is taken as the server's teacher list having arrived;
            // fewer items, or no adapter yet, keeps the poll going.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 2;
        }, 15000));
        return list[0];
    }

    @Test
    public void tutorsTabListsTheTeachersOnlineFirst() {
        MainActivity main = openTutorsTab();
        android.widget.ListView list = teacherList(main);
        assertTrue(Server.served("/white_board/wb_get_teachers_mix_list/"));
        assertTrue(shows(main, "王老师"));
        java.util.List<String> texts = AppDriver.texts(main);
        // The texts come in screen order, so the entry two after a teacher's name is that row's
        // label. The first teacher shows the action label, and the second teacher, who must come
        // later, shows 离线.
        assertEquals("找TA辅导", texts.get(texts.indexOf("王老师") + 2));
        assertTrue(texts.indexOf("王老师") < texts.indexOf("张老师"));
        assertEquals("离线", texts.get(texts.indexOf("张老师") + 2));
    }

    /** The list row that shows the text. */
    public static android.view.View rowOf(android.widget.ListView list, String text) {
        // Only the rows the ListView has laid out as children are searched, not every adapter
        // item, so the text has to be on screen; the tall screen set in @Config gives room for
        // those rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts2(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Throwing AssertionError makes a missing row fail the test instead of returning null to
        // the caller.
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void aTeacherRowOpensTheProfileWithAreaAndAFreeTeachersButton() {
        MainActivity main = openTutorsTab();
        android.widget.ListView list = teacherList(main);
        assertTrue(shows(main, "王老师"));
        rowOf(list, "王老师").findViewById(R.id.teacher_item_container).performClick();
        TeacherInfoActivity info = AppDriver.follow(main, TeacherInfoActivity.class);
        assertNotNull(info);
        assertTrue(shows(info, "北京"));
        // The profile's bottom button has to be enabled and carry the same action label as this
        // teacher's list row.
        android.widget.Button action = info.findViewById(R.id.b_teacher_info_bottom_operation);
        assertTrue(action.isEnabled());
        assertEquals("找TA辅导", action.getText().toString());
    }

    @Test
    public void pickingASubjectReloadsTheListWithThatSubjectsTeachersOnly() {
        MainActivity main = openTutorsTab();
        android.widget.ListView list = teacherList(main);
        assertTrue(shows(main, "王老师"));
        main.findViewById(R.id.tab_level).performClick();
        // The click on tab_level shows a PopupWindow, and the application shadow hands back the
        // last one shown.
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        android.view.View content = popup.getContentView();
        // The wait for the subject option is not asserted; if the option never appears, showing
        // returns null and the click below fails.
        AppDriver.idleUntil(() -> AppDriver.texts2(content).contains("物理"), 5000);
        showing(content, "物理").performClick();
        // The picked subject only applies once btn_level_option is clicked. The list must then
        // show the other teacher and no longer show the first one.
        content.findViewById(R.id.btn_level_option).performClick();
        assertTrue(AppDriver.idleUntil(() -> {
            AppDriver.advance(100);
            java.util.List<String> texts = AppDriver.texts(main);
            return texts.contains("李老师") && !texts.contains("王老师");
        }, 10000));
    }

    @Test
    public void theCustomerServiceMenuAndTheMoreMenuOpenTheirScreens() {
        MainActivity main = openTutorsTab();
        teacherList(main);
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(main);
        // The test fills a RoboMenu through onCreatePanelMenu and later selects from it with
        // onMenuItemSelected, standing in for the options panel.
        main.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);
        android.view.MenuItem service = menu.findItem(1000);
        assertEquals(main.getString(R.string.menu_customer_service), service.getTitle().toString());
        main.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, service);
        com.obtezo.zuoyeshenqi.afanti.activity.TeachersBanerActivity web =
                AppDriver.follow(main, com.obtezo.zuoyeshenqi.afanti.activity.TeachersBanerActivity.class);
        // The customer service screen receives its page in the web_url extra, which must begin
        // with the host_url resource.
        assertTrue(web.getIntent().getStringExtra("web_url").startsWith(main.getString(R.string.host_url)));

        main.findViewById(R.id.menuButton).performClick();
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(AppDriver.app()).getLatestPopupWindow();
        android.widget.ListView items = popup.getContentView().findViewById(R.id.menu_popup_list);
        // If the four popup rows never appear, this wait gives up after 5 s and the label
        // comparison below fails.
        AppDriver.idleUntil(() -> items.getChildCount() == 4, 5000);
        assertEquals(java.util.Arrays.asList("我的辅导", "余额", "我的红包", "帮助"), AppDriver.texts2(items));
        // Clicking position 0, the first label, must open MyTraingActivity.
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertNotNull(AppDriver.follow(main, com.obtezo.zuoyeshenqi.afanti.activity.MyTraingActivity.class));
    }

    /** The text view under view that shows text, or null. */
    public static android.view.View showing(android.view.View view, String text) {
        // The whole text must match exactly, so a label that only appears inside a longer text is
        // not found.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        // Searches depth-first through the children in order; the first match wins, and null comes
        // back when no TextView in the subtree matches.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = showing(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
