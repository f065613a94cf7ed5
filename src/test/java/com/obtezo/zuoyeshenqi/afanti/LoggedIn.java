/*
 * Sets up a signed-in app state for tests. newUser creates a fresh account on the server
 * replacement, logs in through LoginApi on a worker thread and stores the reply as the app's user.
 * startApp launches the splash and follows it through the guide to MainActivity, and openTab
 * switches tabs by their title.
 */
package com.obtezo.zuoyeshenqi.afanti;

import com.obtezo.zuoyeshenqi.afanti.activity.FirstShowActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.GuideActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.fragment.TabHostBaseFragment;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicLong;

import afanti.server.Server;
import afanti.server.State;
import afanti.server.User;
import unnamed.LoginApi;

/** A new account logged in through the app's own /do_login/ call, and the app started to its tabs. */
public final class LoggedIn {
    /**
     * MD5 hex of the password, the form both createUser and the login call take.
     */
    public static final String PASSWORD_MD5 = State.md5Hex("123456".getBytes());
    /**
     * Starts from the clock mod 10,000,000, so each run counts up from a different number. Being
     * atomic, it gives each caller its own value even across threads.
     */
    private static final AtomicLong NEXT = new AtomicLong(System.nanoTime() % 10000000L);

    private LoggedIn() {
    }

    /** A phone number no other test uses. */
    public static String newPhone() {
        // "137" plus eight digits. For example, a counter value of 1,234,567 gives 13701234567;
        // the counter wraps at 100,000,000.
        return String.format("137%08d", NEXT.incrementAndGet() % 100000000L);
    }

    /** Creates an account on the server and logs the app in as it does after the login screen. */
    public static User newUser() {
        String phone = newPhone();
        User user = Server.state().createUser(phone, PASSWORD_MD5);
        // A one-element array lets the lambda hand the reply back to this thread.
        final String[] reply = new String[1];
        // loginSync returns only with the reply, so it runs off the main thread while idleUntil
        // keeps the looper turning.
        new Thread(() -> reply[0] = LoginApi.getInstance().loginSync(phone, PASSWORD_MD5)).start();
        AppDriver.idleUntil(() -> reply[0] != null, 20000);
        // Stores the reply and the password the way the app does after its login screen;
        // "aishangxue" is passed as it stands.
        LeshangxueApplication.getInstance().saveUserInfo(reply[0], PASSWORD_MD5, "aishangxue");
        LeshangxueApplication.getInstance().onLoginSuccess();
        return user;
    }

    /** Starts the app from its launcher and returns its main screen. */
    public static MainActivity startApp() {
        FirstShowActivity splash = Robolectric.buildActivity(FirstShowActivity.class).setup().get();
        final MainActivity[] main = new MainActivity[1];
        AppDriver.idleUntil(() -> {
            // Each poll moves the clock 500 ms so delayed posts on the splash screen come due.
            AppDriver.advance(500);
            // The first start goes through the first-run guide; its skip goes on to the main screen.
            GuideActivity guide = AppDriver.follow(splash, GuideActivity.class);
            if (guide != null) {
                // The skip button is clicked on every poll that finds a new guide start.
                guide.findViewById(R.id.tv_skip_first).performClick();
                main[0] = AppDriver.follow(guide, MainActivity.class);
            }
            return main[0] != null;
        }, 40000);
        // Fails loudly instead of returning null when 40,000 ms (up to 120 s of wall time) pass
        // without the main screen.
        if (main[0] == null) {
            throw new AssertionError("the app did not reach its main screen");
        }
        return main[0];
    }

    /** Taps the tab that shows this title and returns its fragment. */
    public static TabHostBaseFragment openTab(MainActivity main, String title) {
        android.widget.TabWidget tabs = MainActivity.getTabHost(main).getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Matches any tab whose combined text contains the title. The loop does not stop, so
            // every match is clicked.
            if (textOf(tabs.getChildTabViewAt(i)).contains(title)) {
                tabs.getChildTabViewAt(i).performClick();
            }
        }
        // A condition that never holds makes this a plain 300 ms idle, so the tab switch settles.
        AppDriver.idleUntil(() -> false, 300);
        return MainActivity.getCurrentFragment(main);
    }

    private static String textOf(android.view.View view) {
        // Concatenates the view's text with that of all its descendants, visible or not, unlike
        // AppDriver.collect.
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            sb.append(((android.widget.TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(textOf(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
