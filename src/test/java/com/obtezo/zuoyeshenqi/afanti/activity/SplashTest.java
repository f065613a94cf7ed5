/*
 * Drives the splash screen across two app starts against the local test server. On the first start
 * no loading page is stored, so the splash stays plain, fetches the page in the background and
 * passes through the guide. A later start finds the stored images and shows the ad with its
 * countdown. Tests that need the ad call firstStart first, because the ad block only turns visible
 * once the prefs hold the saved image lengths. Countdowns and delayed launches run by moving the
 * scheduler clock with AppDriver.advance, so no real waiting is needed for them.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LoadingImageDownloader;
import unnamed.PrefsManager;

/** The loading page: fetched on one start, shown with its countdown and ad on the next. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        // Every test talks to the local server, and the splash starts its fetch inside setup(), so
        // the server must be up before any activity is built.
        AppDriver.startServer();
    }

    /** A splash fetches the loading page in the background: let that end here, not in the next test's files. */
    @After
    public void tearDown() {
        // The condition is never true, so this only idles for the 500 ms timeout and gives the
        // background work time to get going.
        AppDriver.idleUntil(() -> false, 500);
        // Then it waits, up to ten seconds, until no live thread is a LoadingImageDownloader, so
        // that no saving thread is still writing when the next test starts.
        AppDriver.idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof LoadingImageDownloader), 10000);
    }

    /**
     * The first start has no loading page yet: a plain splash that fetches it, then the first-run
     * guide, whose skip goes on to the main screen.
     */
    private static void firstStart() {
        FirstShowActivity splash = Robolectric.buildActivity(FirstShowActivity.class).setup().get();
        // Nothing is stored yet on this start, so the ad block must stay hidden.
        assertEquals(View.GONE, splash.findViewById(R.id.ll_platform_ad).getVisibility());
        // A later start needs all three stored lengths to show the ad. Each must be above the
        // default 0, which stands for not saved yet.
        assertTrue("the loading page's images were not saved", AppDriver.idleUntil(() ->
                PrefsManager.getInstance().getLong("SP_LOADINGPAGE_BRAND_LENGTH", 0) > 0
                        && PrefsManager.getInstance().getLong("SP_LOADINGPAGE_AD_LENGTH", 0) > 0
                        && PrefsManager.getInstance().getLong("SP_LOADINGPAGE_ADBG_LENGTH", 0) > 0, 10000));
        // Moving the clock 1100 ms is enough for the plain splash to start the guide, which the
        // next lines check.
        AppDriver.advance(1100);
        // follow returns the GuideActivity the splash started, or null if none was started.
        GuideActivity guide = AppDriver.follow(splash, GuideActivity.class);
        assertNotNull("the first start did not show the guide", guide);
        assertTrue(AppDriver.texts(guide).contains("跳过"));
        // The skip completes the first run. Every test that calls firstStart relies on the main
        // screen having been reached here.
        guide.findViewById(R.id.tv_skip_first).performClick();
        assertNotNull(AppDriver.follow(guide, MainActivity.class));
    }

    @Test
    public void nextStartShowsTheAdWithItsCountdownAndTheAdOpensItsPage() {
        // Without the first start no loading page is stored, and the splash built next would be
        // the plain one.
        firstStart();
        FirstShowActivity splash = Robolectric.buildActivity(FirstShowActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_platform_ad).getVisibility());
        TextView countdown = splash.findViewById(R.id.tv_countdown);
        // Either 1s or 2s is accepted, so the check does not depend on where the countdown stands
        // once setup() returns.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("[12]s"));
        assertTrue(AppDriver.texts(splash).contains("跳过"));

        // The tap starts two activities in order: first the browser for the ad's page, then the
        // main screen behind it. The next two reads take them off the queue in that same order.
        splash.findViewById(R.id.ll_ad_click).performClick();
        Intent ad = shadowOf(splash).getNextStartedActivity();
        assertEquals(BrowserNewActivity.class.getName(), ad.getComponent().getClassName());
        assertTrue(ad.getStringExtra("TARGET_URL").endsWith("/static/activity/whiteboard.html"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The clock runs past where the countdown would end. Any further launch would mean the tap
        // did not stop the countdown.
        AppDriver.advance(3000);
        assertNull("the countdown opened the main screen a second time", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void skipOrBackOnTheAdGoToTheMainScreen() {
        firstStart();
        FirstShowActivity splash = Robolectric.buildActivity(FirstShowActivity.class).setup().get();
        // This tap lands on the ad container itself, not on ll_ad_click, and goes straight to the
        // main screen with no browser first.
        splash.findViewById(R.id.ll_platform_ad).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        FirstShowActivity again = Robolectric.buildActivity(FirstShowActivity.class).setup().get();
        // On a splash showing the ad, back starts the main screen. On a plain splash it leaves the
        // app instead, as backWithoutAnAdLeavesTheApp checks.
        again.onBackPressed();
        Intent main = shadowOf(again).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Even after the countdown's time has passed, no second main screen is started.
        AppDriver.advance(3000);
        assertNull(shadowOf(again).getNextStartedActivity());

        FirstShowActivity waited = Robolectric.buildActivity(FirstShowActivity.class).setup().get();
        // A splash left alone starts nothing right away.
        assertNull(shadowOf(waited).getNextStartedActivity());
        // After 1100 ms the countdown reads 0s, and only then has the main screen been started.
        AppDriver.advance(1100);
        assertEquals("0s", ((TextView) waited.findViewById(R.id.tv_countdown)).getText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(waited).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backWithoutAnAdLeavesTheApp() {
        // There is no firstStart here, so no loading page is stored and this splash is the plain
        // one.
        FirstShowActivity plain = Robolectric.buildActivity(FirstShowActivity.class).setup().get();
        plain.onBackPressed();
        // Back finishes the activity itself. Advancing 3000 ms afterwards checks that no delayed
        // launch still fires.
        assertTrue(plain.isFinishing());
        AppDriver.advance(3000);
        assertNull(shadowOf(plain).getNextStartedActivity());
    }

    /** The first start asks the launcher for the "拍照搜题" shortcut to the camera; later starts don't ask again. */
    @Test
    public void theCameraShortcutIsAskedForOnce() {
        firstStart();
        // This second start must not send the shortcut request again.
        Robolectric.buildActivity(FirstShowActivity.class).setup();
        java.util.List<Intent> asked = new java.util.ArrayList<>();
        // Robolectric records every broadcast the application sent. Only the launcher's
        // install-shortcut action is kept, so other broadcasts do not change the count.
        for (Intent sent : shadowOf(AppDriver.app()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                asked.add(sent);
            }
        }
        assertEquals(1, asked.size());
        assertEquals("拍照搜题", asked.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent open = asked.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(CameraActivity.class.getName(), open.getComponent().getClassName());
        // The shortcut must open CameraActivity marked as coming from SOURCE_MAIN under the
        // FROM_WHERE extra.
        assertEquals(CameraActivity.SOURCE_MAIN, open.getIntExtra("FROM_WHERE", 0));
    }
}
