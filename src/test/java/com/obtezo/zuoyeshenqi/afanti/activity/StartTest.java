/*
 * Checks a cold start from end to end. The splash must request the loading page from the server,
 * and once the first-run guide is skipped, the main screen must show its three tabs.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import afanti.server.Server;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherAsksForTheLoadingPageThenShowsTheMainTabs() throws Exception {
        AppDriver.startServer();
        FirstShowActivity splash = Robolectric.buildActivity(FirstShowActivity.class).setup().get();
        // Server.served reports whether the path was requested, which proves the splash asked for
        // the page.
        assertTrue(AppDriver.idleUntil(() -> Server.served("/get_app_loading_page/"), 10000));

        // A one-element array lets the lambda hand out the activity it finds, because a lambda can
        // only capture effectively final locals.
        final MainActivity[] main = new MainActivity[1];
        AppDriver.idleUntil(() -> {
            // Each poll moves the clock 500 ms so the splash's delayed start of the guide can
            // happen.
            AppDriver.advance(500);
            // The first start goes through the first-run guide; its skip goes on to the main screen.
            GuideActivity guide = AppDriver.follow(splash, GuideActivity.class);
            if (guide != null) {
                guide.findViewById(com.obtezo.zuoyeshenqi.afanti.R.id.tv_skip_first).performClick();
                main[0] = AppDriver.follow(guide, MainActivity.class);
            }
            return main[0] != null;
        }, 15000);
        assertNotNull(main[0]);
        // There must be exactly three tabs, labelled with the texts checked on the next line.
        assertEquals(3, MainActivity.getTabHost(main[0]).getTabWidget().getTabCount());
        assertTrue(AppDriver.texts(main[0]).containsAll(java.util.Arrays.asList("搜题", "广场", "我的")));
    }
}
