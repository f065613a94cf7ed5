/*
 * Starts a fresh install from the splash screen, waits past its delay and follows it to
 * GuideActivity, checking that FIRST_INSTALL has already been cleared. It then moves the pager to
 * its second page, where the begin button's text appears, and taps the button. The tap must launch
 * CameraActivity with FROM_WHERE 14 and finish the guide.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PrefsManager;

/** The first-run guide that the first start opens: swiped to its last page, its button takes a photo question. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void firstStartShowsTheGuideWhoseButtonOpensTheCamera() throws Exception {
        AppDriver.startServer();
        FirstShowActivity splash = Robolectric.buildActivity(FirstShowActivity.class).setup().get();
        // 1100 ms of simulated time lets the splash's delayed hand-over run.
        AppDriver.advance(1100);
        GuideActivity guide = AppDriver.follow(splash, GuideActivity.class);
        assertNotNull(guide);
        // The default passed here is true, so reading false proves the splash wrote the flag.
        assertFalse(PrefsManager.getInstance().getBoolean("FIRST_INSTALL", true));

        // The text is absent on page one and present after setCurrentItem(1), which places the
        // button on the second page.
        assertFalse(AppDriver.texts(guide).contains("拍照搜题"));
        ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(AppDriver.texts(guide).contains("拍照搜题"));
        guide.findViewById(R.id.mBegin).performClick();
        Intent camera = shadowOf(guide).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // With 0 as the default, a missing extra fails this check instead of passing.
        assertEquals(14, camera.getIntExtra("FROM_WHERE", 0));
        assertTrue(guide.isFinishing());
    }
}
