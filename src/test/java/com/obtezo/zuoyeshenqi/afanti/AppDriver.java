/*
 * Test helper that runs the app's real code under Robolectric with the main looper paused: work
 * posted to the main thread runs only when idleUntil or advance drives it. Animator frames are
 * rerouted onto that looper as timed messages, so looping animations move with the fake clock
 * instead of spinning inside one idle pass. The reading helpers walk visible views for text,
 * render the decor view to a PNG, build list rows from the adapter, and fake a Wi-Fi connection.
 */
package com.obtezo.zuoyeshenqi.afanti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import afanti.server.Server;

/**
 * Drives the app under Robolectric as a user would: starts the server replacement, opens screens,
 * idles the main looper while the app's background requests run, reads what a screen shows.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /** The server replacement on the port that host_url names. */
    public static void startServer() throws Exception {
        Server.start();
        // Installed right after the server starts, so every test that calls startServer gets the
        // frame routing.
        animatorFramesOnTheClock();
    }

    /** When the animators' next frame is due (uptime ms), 0 when none is asked for. */
    private static long animatorFrameAt;

    /**
     * Left to Robolectric, each frame an animator asks for moves the clock a frame on and runs at
     * once, inside the same idle(), so a looping animator (the square's ticker and carousel) keeps
     * one idle() going forever. Here animator frames are plain messages a frame apart: they run as
     * the clock moves, and idleUntil moves it to the next one each turn.
     */
    private static void animatorFramesOnTheClock() throws Exception {
        // The provider interface and AnimationHandler are reached by name and reflection, and
        // setProvider swaps the provider on the shared handler.
        Class<?> type = Class.forName("android.animation.AnimationHandler$AnimationFrameCallbackProvider");
        android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        // Reset so a frame pending from an earlier test cannot make idleUntil move the clock.
        animatorFrameAt = 0;
        Object provider = java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (self, method, args) -> {
                    switch (method.getName()) {
                        case "postFrameCallback":
                            android.view.Choreographer.FrameCallback callback = (android.view.Choreographer.FrameCallback) args[0];
                            // One frame is 16 ms ahead. The due time is kept so idleUntil can jump
                            // the clock straight to it.
                            animatorFrameAt = SystemClock.uptimeMillis() + 16;
                            main.postAtTime(() -> {
                                // Cleared before the callback runs, because a looping animator
                                // asks for its next frame from inside doFrame and sets it again.
                                animatorFrameAt = 0;
                                // doFrame takes nanoseconds, so uptime in ms is multiplied by
                                // 1,000,000; for example, 1,016 ms gives 1,016,000,000.
                                callback.doFrame(SystemClock.uptimeMillis() * 1000000L);
                            }, animatorFrameAt);
                            return null;
                        case "postCommitCallback":
                            // Commit callbacks have no frame time and run on the next idle.
                            main.post((Runnable) args[0]);
                            return null;
                        case "getFrameTime":
                            return SystemClock.uptimeMillis();
                        case "getFrameDelay":
                            return 16L;
                        // Object methods reach the handler too; these give the proxy
                        // identity-based hashCode and equals.
                        case "hashCode":
                            return System.identityHashCode(self);
                        case "equals":
                            return self == args[0];
                        case "toString":
                            return "animator frames on the clock";
                        default:
                            return null;
                    }
                });
        Class<?> handler = Class.forName("android.animation.AnimationHandler");
        // getInstance is static, hence the null target.
        handler.getMethod("setProvider", type).invoke(handler.getMethod("getInstance").invoke(null), provider);
    }

    /** Runs the main looper, with the clock moving on, until the condition holds or the time is up. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        // background work runs on real threads: a busy machine gets three times the time for the long waits
        long end = System.currentTimeMillis() + (timeoutMs >= 1000 ? 3 * timeoutMs : timeoutMs);
        // For example, a 20,000 ms timeout allows up to 60,000 ms of wall time, while 300 ms stays
        // 300.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // If an animator waits, the clock moves to its frame, at least 1 ms. For example, a
            // frame due at 1,016 with the clock at 1,005 advances 11 ms.
            if (animatorFrameAt > 0) {
                advance(Math.max(1, animatorFrameAt - SystemClock.uptimeMillis()));
            }
            // Checked after both the idle and the clock move, so work they ran counts.
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                // A real sleep lets background threads progress between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up early.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last check, so a condition that came true during the final sleep still counts.
        return done.getAsBoolean();
    }

    /** Moves the app's clock on and runs what falls due. */
    public static void advance(long ms) {
        // idleFor moves the paused looper's clock and runs each message as its time comes.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** The activity the app started last from the given one, brought to the resumed state. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each start is
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Null when nothing was started or when another activity was, which lets callers poll.
        if (next == null || next.getComponent() == null
                || !next.getComponent().getClassName().equals(type.getName())) {
            return null;
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, next);
        // setup() drives the activity through create, start, post-create and resume and makes it
        // visible.
        return controller.setup().get();
    }

    /** The texts that the visible views of a screen show, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The texts that a view and its visible children show. */
    public static List<String> texts2(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so only shown words are collected.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Draws the screen into target/screens/NAME.png (needs @GraphicsMode(NATIVE)). Robolectric runs
     * a view animation on its own and clears it at the end without the parent's drawing pass that
     * drops a removed view, so such views are dropped here, as a device's next frame would.
     */
    public static File shot(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        // Done before measuring and drawing, so views animating out are not in the picture.
        dropRemovedViews(v);
        // Always 480 by 800 pixels, whatever display Robolectric emulates.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File dir = new File("target/screens");
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    private static void dropRemovedViews(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // clearDisappearingChildren drops children still kept only for a removal animation.
            group.clearDisappearingChildren();
            for (int i = 0; i < group.getChildCount(); i++) {
                dropRemovedViews(group.getChildAt(i));
            }
        }
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The list's rows as views, each as the adapter makes it. */
    public static List<View> rows(android.widget.ListView list) {
        List<View> out = new ArrayList<>();
        // The adapter is checked on every pass; a list without one gives an empty result.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row is made fresh with no convertView, so these are new views, not the ones the
            // ListView shows.
            View row = list.getAdapter().getView(i, null, list);
            if (row != null) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first row that shows this text, null when none does. */
    public static View rowShowing(android.widget.ListView list, String text) {
        for (View row : rows(list)) {
            // Matches only a TextView whose whole text equals the given text.
            if (texts2(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** The device is on Wi-Fi (the lesson and the update download ask for it by type). */
    public static void onWifi() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // Also registered under TYPE_WIFI for code that asks getNetworkInfo by type rather than
        // for the active network.
        shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, cm.getActiveNetworkInfo());
    }
}
