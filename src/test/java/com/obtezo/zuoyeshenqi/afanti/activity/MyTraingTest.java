/*
 * Tutoring records test against the local server with the whiteboard flag switched on. A new user
 * with a balance of 200 makes a lesson request for teacher 50001 through ConnectionManager, so the
 * server has a lesson to report. The test then opens the tutors tab, picks "我的辅导" from its menu,
 * and waits for the records page to show 王老师 after calling the tutor-records endpoint with its
 * loading layer hidden.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersTabTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import afanti.server.Server;
import afanti.server.TeacherApi;
import unnamed.ConnectionManager;

/** The pupil's tutoring records, from the tutors tab's menu, after a lesson with 王老师. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MyTraingTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        // Sets show_whiteboard in the server's global_param object before the app starts, so the
        // app reads the flag when it fetches those params.
        Server.state().data.object("global_param").addProperty("show_whiteboard", true);
    }

    @Test
    public void aLessonShowsInTheTutoringRecords() {
        afanti.server.MoneyApi.wallet(LoggedIn.newUser()).balance = 200;
        try {
            // the lesson's request to the server, as the teacher's profile sends it
            String[] reply = new String[1];
            // The request runs on its own thread while the main looper idles, and the reply is
            // handed back through a one-element array; a null reply after 10 s fails the test.
            new Thread(() -> reply[0] = ConnectionManager.getInstance().getPrepareConnectInfo(50001, null, 4, 0)).start();
            assertTrue(AppDriver.idleUntil(() -> reply[0] != null, 10000));
        } finally {
            // In finally, so teacher 50001 is set back to FREE whether or not the request
            // returned.
            TeacherApi.setStatus(50001, TeacherApi.FREE);
        }

        MainActivity main = TeachersTabTest.openTutorsTab();
        // The condition is never true, so this idles a full 500 ms for the tab to load; its result
        // is ignored.
        AppDriver.idleUntil(() -> false, 500);
        main.findViewById(R.id.menuButton).performClick();
        ListView menu = (ListView) shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_popup_list);
        assertEquals("我的辅导", menu.getAdapter().getItem(0));
        // The click passes a null view with position and id 0, the row just checked to read
        // "我的辅导".
        menu.performItemClick(null, 0, 0);
        MyTraingActivity records = AppDriver.follow(main, MyTraingActivity.class);
        assertNotNull(records);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(records).contains("王老师"), 10000));
        // Showing the name is not enough; the records must have come from this endpoint.
        assertTrue(Server.served("/white_board/wb_get_tutor_records/"));
        assertEquals(View.GONE, records.findViewById(R.id.loadingLayoutTutor).getVisibility());
    }
}
