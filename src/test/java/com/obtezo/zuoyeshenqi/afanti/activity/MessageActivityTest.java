/*
 * Robolectric tests for the message page, opened from the "我的" tab's second row against the local
 * server that each test starts. One test opens a pulled welcome message and then deletes every
 * message from the top-right menu. The other seeds a follow message on the server and checks the
 * red dot and the unread count on the "系统消息" tab until the menu marks all read. Both check the
 * page's effect through dao(), the per-user record store the page writes to. listShowing and
 * textsOf find rows and lists by the text they show, so the tests do not depend on row layouts.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ExerciseRecordDao;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    /**
     * Opens the popup menu, clicks row item, then presses a button in the confirm dialog that
     * follows; item 1 deletes all messages and item 0 marks all read, as the two tests show. The
     * row view is built by the adapter, and position and id are both item.
     */
    private static void menu(MessageActivity page, int item) {
        page.findViewById(R.id.right_icon_view).performClick();
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The tests rely on this dialog_common_negative button to carry out the chosen action:
        // after it, messages vanish or the unread count drops to 0.
        confirm.findViewById(R.id.dialog_common_negative).performClick();
    }

    private static ExerciseRecordDao dao() {
        // Keyed on the logged-in user's id, so it must be called after login; each call looks the
        // store up again rather than keeping one.
        return ExerciseRecordDao.getInstance(AppDriver.app(), "video_storage", UserInfo.getInstance().userID);
    }

    @Test
    public void pulledMessagesShowInTheirTabAndAreDeletedFromTheMenu() {
        LoggedIn.newUser();
        MainActivity main = LoggedIn.startApp();
        LoggedIn.openTab(main, "我的").getView().findViewById(R.id.two).performClick();
        MessageActivity page = AppDriver.follow(main, MessageActivity.class);
        assertNotNull(page);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(page).contains("欢迎使用阿凡题"), 8000));

        // Only a list_view_message list that shows the welcome text qualifies, so a tab whose list
        // lacks it is skipped.
        ListView list = listShowing(page.getWindow().getDecorView(), "欢迎使用阿凡题");
        // getChildCount counts only the rows that currently exist on screen, and i is passed as
        // both position and id; this matches adapter positions while the list sits at its top.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textsOf(list.getChildAt(i)).contains("欢迎使用阿凡题")) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // Opening the message must reach the local store; the test polls for up to 5 s until entry
        // 1 is present.
        assertTrue(AppDriver.idleUntil(() -> dao().contains(1), 5000));

        menu(page, 1);
        assertTrue(AppDriver.idleUntil(() -> !AppDriver.texts(page).contains("欢迎使用阿凡题"), 5000));
        // The rows vanishing from the screen is not enough: the store must be empty as well.
        assertFalse(dao().hasRecords());
    }

    @Test
    public void unreadCountsShowOnTheTabsUntilAllAreMarkedRead() {
        afanti.server.User me = LoggedIn.newUser();
        afanti.server.User fan = afanti.server.Server.state().createUser(LoggedIn.newPhone(), LoggedIn.PASSWORD_MD5);
        // what the server sends when that user follows this one
        com.google.gson.JsonObject follower = new com.google.gson.JsonObject();
        follower.addProperty("user_id", fan.id);
        follower.addProperty("user_name", fan.name);
        follower.addProperty("user_photo_url", fan.photoUrl);
        // Message type 7 is queued on the server for this user with the follower's id, name and
        // photo, so the next pull brings it in.
        afanti.server.Server.state().addMessage(me.id, 7, follower);

        MainActivity main = LoggedIn.startApp();
        android.view.View tab = LoggedIn.openTab(main, "我的").getView();
        // The dot is checked before the page opens, so the unread state comes from the pull made
        // on startup.
        assertTrue("no red dot on the messages row", AppDriver.idleUntil(() -> tab.findViewById(
                R.id.personality_little_red_point).getVisibility() == android.view.View.VISIBLE, 8000));
        tab.findViewById(R.id.two).performClick();
        MessageActivity page = AppDriver.follow(main, MessageActivity.class);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(page).contains(fan.name), 8000));
        int unread = dao().getUnreadMessageCount();
        assertTrue(unread > 0);
        // The tab label joins its name and the count with one space; with 1 unread it reads "系统消息
        // 1".
        assertTrue(AppDriver.texts(page).contains("系统消息 " + unread));

        menu(page, 0);
        // contains("系统消息") also matches "系统消息 1", so this wait passes at once; the reset is proved
        // by the count check that follows.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(page).contains("系统消息"), 5000));
        assertEquals(0, dao().getUnreadMessageCount());
        // Marking all read keeps the message itself on the page.
        assertTrue(AppDriver.texts(page).contains(fan.name));
    }

    /**
     * Depth-first search, children in order; it returns the first matching list and null when none
     * matches or view is not a ViewGroup.
     */
    private static ListView listShowing(android.view.View view, String text) {
        if (view instanceof ListView && view.getId() == R.id.list_view_message && textsOf(view).contains(text)) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = listShowing(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A TextView gives its own text; a group gives its children's texts, each followed by a
     * newline, so "a" and "b" give "a\nb\n". Any other view gives "".
     */
    private static String textsOf(android.view.View view) {
        if (view instanceof android.widget.TextView) {
            return String.valueOf(((android.widget.TextView) view).getText());
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(textsOf(group.getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }
}
