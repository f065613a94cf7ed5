/*
 * Builds the main screen against the test server, with no login, and checks that the home banner
 * shows the title of the server's latest activity and that a tap on it opens that activity's page
 * in BrowserNewActivity.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The latest activity, fetched by the main screen, shows as the home tab's banner and opens its page. */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerTest {

    @Test
    public void bannerShowsTheLatestActivityAndOpensItsPage() throws Exception {
        AppDriver.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = main.findViewById(R.id.fragment_home_banner_layout);
        // The banner is hidden until the server's answer arrives, so its visibility is polled for
        // up to 10 s of driven time.
        assertTrue("no banner", AppDriver.idleUntil(() -> banner.getVisibility() == View.VISIBLE, 10000));
        assertEquals("白板辅导上线啦", ((TextView) main.findViewById(R.id.fragment_home_banner_text)).getText().toString());

        // The click only records a start in Robolectric, so the intent is read off the activity's
        // shadow.
        banner.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserNewActivity.class.getName(), page.getComponent().getClassName());
        // Only the path is checked, because the host comes from the test server.
        assertTrue(page.getStringExtra("TARGET_URL").endsWith("/static/activity/whiteboard.html"));
    }
}
