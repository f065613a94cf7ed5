/*
 * Logs in, opens the main screen and follows the skin tip: it is visible at first, a tap on it
 * leads to SkinActivity, and a second main screen no longer shows it. The last check holds only if
 * the tap was stored somewhere that outlives the first activity.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.SkinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The skin tip of the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeSkinTipTest {

    /** It slides in on the home tab; a tap slides it away and opens the skin store, and it stays away. */
    @Test
    public void theSkinTipLeadsToTheSkinStoreOnce() throws Exception {
        AppDriver.startServer();
        MainActivity main = LoggedIn.startApp();
        View tip = main.findViewById(R.id.fragment_home_tips_button);
        // Checked right after setup, with no idle wait, so the tip must be visible as the tab
        // first shows.
        assertEquals(View.VISIBLE, tip.getVisibility());

        tip.performClick();
        // The store is started only after the tip slides away, so each poll moves the clock 100
        // ms; peek keeps the intent in the queue.
        assertTrue("the tip did not open the skin store", AppDriver.idleUntil(() -> {
            AppDriver.advance(100);
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && SkinActivity.class.getName().equals(next.getComponent().getClassName());
        }, 5000));

        // A fresh MainActivity in the same test reads the stored state again, so GONE here shows
        // that the tap was remembered.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.fragment_home_tips_button).getVisibility());
    }
}
