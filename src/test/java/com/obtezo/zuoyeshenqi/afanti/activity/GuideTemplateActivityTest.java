/*
 * Drives the app from the splash screen to the main screen with the server's show_whiteboard flag
 * on and FIRST_INSTALL cleared. It checks the four-tab layout and that the main screen opens
 * GuideTemplateActivity with a two-page pager. It then closes the guide and starts the app again
 * to prove the guide is not opened a second time. startToMain serves both starts: it polls the
 * splash until the splash hands over to MainActivity.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import afanti.server.Server;
import unnamed.PrefsManager;

/** The image guide to the tutors tab, shown once to a user who had the app before that tab came. */
@RunWith(RobolectricTestRunner.class)
public class GuideTemplateActivityTest {

    private static MainActivity startToMain() {
        FirstShowActivity splash = Robolectric.buildActivity(FirstShowActivity.class).setup().get();
        final MainActivity[] main = new MainActivity[1];
        // Polls in 500 ms steps of simulated time, for up to 20000 ms, because the splash forwards
        // to the main screen only after a delay. The one-element array lets the lambda hand the
        // activity out.
        assertTrue(AppDriver.idleUntil(() -> {
            AppDriver.advance(500);
            main[0] = AppDriver.follow(splash, MainActivity.class);
            return main[0] != null;
        }, 20000));
        return main[0];
    }

    @Test
    public void anEarlierUserSeesTheTutorsGuideOnce() throws Exception {
        AppDriver.startServer();
        Server.state().data.object("global_param").addProperty("show_whiteboard", true);
        // FIRST_INSTALL false marks an earlier user, so the splash goes to the main screen rather
        // than to the first-run guide.
        PrefsManager.getInstance().setBoolean("FIRST_INSTALL", false).commit();

        MainActivity main = startToMain();
        // Four tabs means the tutors tab was added by the flag set above.
        assertEquals(4, MainActivity.getTabHost(main).getTabWidget().getTabCount());
        GuideTemplateActivity guide = AppDriver.follow(main, GuideTemplateActivity.class);
        assertNotNull("no tutors guide", guide);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_page_control).getVisibility());
        // The close button is taken as the last child of the pager's parent, so the layout must
        // keep that button last.
        ViewGroup root = (ViewGroup) guide.findViewById(R.id.guide_view_pager).getParent();
        ((Button) root.getChildAt(root.getChildCount() - 1)).performClick();
        assertTrue(guide.isFinishing());

        // A second start goes through the splash again. No activity started by the new main screen
        // means the guide's shown state was saved on the first pass.
        MainActivity again = startToMain();
        assertNull("the guide came twice", shadowOf(again).getNextStartedActivity());
    }
}
