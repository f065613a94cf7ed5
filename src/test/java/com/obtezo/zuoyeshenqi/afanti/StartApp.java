/*
 * Runs one pass through the launch path with timings spelled out. The splash is set up and given
 * 1.5 s, then polled until its guide's skip reaches MainActivity, which is given 2 s more. After
 * each step the visible texts are printed and a screenshot is saved, so a failure shows the screen
 * it stopped on.
 */
package com.obtezo.zuoyeshenqi.afanti;

import static org.junit.Assert.assertNotNull;

import com.obtezo.zuoyeshenqi.afanti.activity.FirstShowActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.GuideActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does (the Application that the manifest names, then the launcher
 * activity) against the server replacement, follows its own flow to the main screen, prints what
 * each screen shows and saves a picture of it under target/screens/. Run by the README's start
 * command; surefire does not pick it up by itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver.startServer();
        // Building from FirstShowActivity also makes Robolectric create the manifest's Application
        // first.
        FirstShowActivity splash = Robolectric.buildActivity(FirstShowActivity.class).setup().get();
        // A condition that never holds makes this a plain 1.5 s idle, so the splash shows its
        // first state before the picture.
        AppDriver.idleUntil(() -> false, 1500);
        show("1-splash", splash);

        final MainActivity[] main = new MainActivity[1];
        AppDriver.idleUntil(() -> {
            // Each poll moves the clock 500 ms. The 15,000 ms limit allows up to 45 s of wall time
            // once tripled.
            AppDriver.advance(500);
            // The first start goes through the first-run guide; its skip goes on to the main screen.
            GuideActivity guide = AppDriver.follow(splash, GuideActivity.class);
            if (guide != null) {
                guide.findViewById(com.obtezo.zuoyeshenqi.afanti.R.id.tv_skip_first).performClick();
                main[0] = AppDriver.follow(guide, MainActivity.class);
            }
            return main[0] != null;
        }, 15000);
        // The test fails here if the guide or main screen never started within that time.
        assertNotNull("the splash did not go on to the main screen", main[0]);
        // Two more seconds for the main screen's requests to answer before it is shown.
        AppDriver.idleUntil(() -> false, 2000);
        show("2-main", main[0]);
    }

    private static void show(String name, android.app.Activity activity) throws Exception {
        // Prints the step name and activity class, then one indented line per visible text, then
        // the PNG path.
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : AppDriver.texts(activity)) {
            System.out.println("   " + text);
        }
        System.out.println("   picture: " + AppDriver.shot(activity, name));
    }
}
