/*
 * Starts LotteryDynamicActivity on its own against the test server, waits for one listed entry to
 * appear, and checks that it is placed before another entry.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertTrue;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LotteryDynamicTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    /** Deprecated and opened by nothing, the top-ten screen still lists the prizes when started. */
    @Test
    public void topPrizesAreListedLargestFirst() {
        LotteryDynamicActivity top = Robolectric.buildActivity(LotteryDynamicActivity.class).setup().get();
        // SquareSteps.waitFor polls until the list has loaded from the server. The index
        // comparison then checks the order.
        assertTrue(SquareSteps.waitFor(() -> AppDriver.texts(top).contains("学霸8866")));
        assertTrue(AppDriver.texts(top).indexOf("学霸8866") < AppDriver.texts(top).indexOf("学霸1024"));
    }
}
