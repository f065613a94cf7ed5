/*
 * Exercises MainActivity's tab host and the work it starts. It covers the tab chosen by the
 * TARGET_TAB extra and a tap that switches tabs, and a rebuild of the tabs when the server turns
 * show_whiteboard on and CourseFlag.onLogin fetches again. It also covers the install report, the
 * red dot on the third tab for pulled messages, the refresh on a re-tap, and a clear-history
 * dialog after thirty stored questions. open builds the activity with a given target tab. Most
 * steps poll with AppDriver.idleUntil because the app acts only after server calls on other
 * threads.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TabWidget;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.service.PullMessageService;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;

import afanti.server.Server;
import afanti.server.User;
import unnamed.CourseFlag;
import unnamed.EventTracker;
import unnamed.ExerciseRecordDao;

/** The main screen: its tabs, the red dot on 我的, the message pull, the install report, the clear-history dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private static MainActivity open(String targetTab) {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(AppDriver.app(), MainActivity.class).putExtra("TARGET_TAB", targetTab)).setup().get();
    }

    @Test
    public void targetTabIsShownAndATapSwitchesTabs() throws Exception {
        AppDriver.startServer();
        // The tag 广场 selects index 1, the second tab.
        MainActivity main = open("广场");
        assertEquals(1, MainActivity.getTabHost(main).getCurrentTab());
        assertEquals("广场", MainActivity.getTabHost(main).getCurrentTabTag());

        // Tapping the tab view at index 2 selects the tab tagged 我的. The 300 ms idle lets the
        // switch run.
        MainActivity.getTabHost(main).getTabWidget().getChildTabViewAt(2).performClick();
        AppDriver.idleUntil(() -> false, 300);
        assertEquals("我的", MainActivity.getTabHost(main).getCurrentTabTag());
    }

    /** The server switches the tutors tab on: fetched again (as after a login), the main screen rebuilds its tabs. */
    @Test
    public void theTutorsSwitchFromTheServerRebuildsTheTabs() throws Exception {
        AppDriver.startServer();
        MainActivity main = LoggedIn.startApp();
        // Waits for the thread named CourseFlag, started at launch, to end, so the tab count is
        // read after the first fetch and not part-way through it.
        AppDriver.idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("CourseFlag") && t.isAlive()), 10000);
        TabWidget tabs = MainActivity.getTabHost(main).getTabWidget();
        // before is taken with the flag off, so the expected count afterwards is before + 1.
        int before = tabs.getTabCount();
        Server.state().data.object("global_param").addProperty("show_whiteboard", true);
        // The finally clears the flag again even when the wait fails, so it does not stay set
        // after this test.
        try {
            CourseFlag.onLogin();
            assertTrue(AppDriver.idleUntil(() -> MainActivity.getTabHost(main).getTabWidget().getTabCount() == before + 1, 10000));
        } finally {
            Server.state().data.object("global_param").remove("show_whiteboard");
        }
    }

    @Test
    public void theShellReportsTheInstallRefreshesOnReTapAndLightsMeForPulledMessages() throws Exception {
        AppDriver.startServer();
        User user = LoggedIn.newUser();
        MainActivity main = LoggedIn.startApp();
        TabWidget tabs = MainActivity.getTabHost(main).getTabWidget();
        // The dot sits in the tab view at index 2, the 我的 tab.
        View meDot = tabs.getChildTabViewAt(2).findViewById(R.id.iv_hint_message);

        // The first start reports the new install.
        String installId = UserInfo.getInstance().getInstallId();
        // download_channel appears in the server's install record only once the app's report has
        // arrived.
        assertTrue("no install report", AppDriver.idleUntil(
                () -> Server.state().install(installId).has("download_channel"), 8000));
        // The welcome message pulled at start lights 我的.
        assertTrue(AppDriver.idleUntil(() -> meDot.getVisibility() == View.VISIBLE, 8000));

        // A second tap on the current tab reloads its list.
        PullToRefreshListView list = (PullToRefreshListView) LoggedIn.openTab(main, "广场").getView()
                .findViewById(R.id.lv_main_articlelist);
        // Waits for the first load to end, so any refresh seen after the tap can only come from
        // the tap.
        assertTrue(AppDriver.idleUntil(() -> !list.isRefreshing(), 8000));
        // Index 1 is the tab that openTab has just shown, so this click is a re-tap.
        tabs.getChildTabViewAt(1).performClick();
        assertTrue("a re-tap did not refresh", list.isRefreshing());

        // Once read, a message that the pull service (started after a post) brings marks it again.
        EventTracker.RedPoint messages = EventTracker.getInstance().getRedPoint("LITTLE_POINT_MESSAGE");
        // The point is marked read first, so a shown point afterwards can only come from the new
        // message.
        messages.setChecked(true);
        JsonObject content = new JsonObject();
        content.addProperty("title", "你的提问有了新回答");
        // addMessage returns the new message's id, which the wait below compares against.
        long id = Server.state().addMessage(user.id, 2, content);
        // A DEADLINE one hour ahead keeps the service within its pull window during the wait.
        // startCommand runs it once, as the system would.
        Robolectric.buildService(PullMessageService.class, new Intent(AppDriver.app(), PullMessageService.class)
                .putExtra("DEADLINE", System.currentTimeMillis() + 3600000L)).create().startCommand(0, 1);
        // The last message ids are read from the question store; when the first of them equals the
        // new id, the pull has run.
        assertTrue("the pull service brought no message", AppDriver.idleUntil(() -> ExerciseRecordDao.getInstance(
                AppDriver.app(), "video_storage", UserInfo.getInstance().userID).getLastMessageIds()[0] == id, 8000));
        assertTrue(messages.isShown());
        assertEquals(View.VISIBLE, meDot.getVisibility());
    }

    /** With thirty questions kept, the main screen suggests clearing them once; "去清理" opens the history. */
    @Test
    public void thirtyKeptQuestionsBringTheClearHistoryDialogOnce() throws Exception {
        AppDriver.startServer();
        ExerciseRecordDao dao = ExerciseRecordDao.getInstance(AppDriver.app(), "video_storage", UserInfo.getInstance().userID);
        long now = System.currentTimeMillis();
        // Thirty questions, each a minute older than the one before, give the count that the
        // dialog reports.
        for (int i = 0; i < 30; i++) {
            String path = AppDriver.app().getFilesDir() + "/q" + i + ".jpg";
            dao.insertQuestion(new Question(path, now - i * 60000L, 0, path, 1));
        }
        // and the pictures seen so far, 200 KB in the image cache
        ImageLoader.getInstance().getDiskCache().save(Server.baseUrl() + "/static/question/seen.png",
                new ByteArrayInputStream(new byte[200 * 1024]), null);
        // The app starts only after the store and the image cache are filled, so the main screen's
        // check sees them.
        MainActivity main = LoggedIn.startApp();
        assertTrue("no clear-history dialog", AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppDriver.texts2(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("已缓存30道题目"), 8000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The negative button is the one that opens the history, and it also dismisses the dialog.
        dialog.findViewById(R.id.dialog_common_negative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(QuestionHistoryActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Reset so that only a dialog from the second start could be seen. A fresh MainActivity
        // must not show the dialog again.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        AppDriver.idleUntil(() -> false, 500);
        assertNull("the dialog came twice", ShadowDialog.getLatestDialog());
    }
}
