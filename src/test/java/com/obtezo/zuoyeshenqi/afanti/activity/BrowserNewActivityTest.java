/*
 * Opens the home banner's web page as a signed-in user and checks three things: the loaded URL,
 * that the cookie store holds a sessionid for that URL, and that the page's obtezo JavaScript
 * bridge controls sharing. Feeding setShareConfig a one-item JSON array with show_icon 1 must
 * reveal the share button. Clicking it must start SharedActivity carrying shared_title.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.BrowserBridge;

/** The web page of the home banner: loaded with the login's cookies, its page's share set through window.obtezo. */
@RunWith(RobolectricTestRunner.class)
public class BrowserNewActivityTest {

    @Test
    public void theBannerPageCarriesTheLoginAndSharesWhatThePageSets() throws Exception {
        AppDriver.startServer();
        LoggedIn.newUser();
        MainActivity main = LoggedIn.startApp();
        View banner = main.findViewById(R.id.fragment_home_banner_layout);
        // The banner is waited on until it is visible before it is clicked.
        assertTrue(AppDriver.idleUntil(() -> banner.getVisibility() == View.VISIBLE, 10000));
        banner.performClick();
        BrowserNewActivity page = AppDriver.follow(main, BrowserNewActivity.class);
        assertNotNull(page);

        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/static/activity/whiteboard.html"));
        // String.valueOf turns a null cookie into "null", so a missing cookie fails the assertion
        // instead of throwing.
        assertTrue("the page gets no login cookie", String.valueOf(CookieManager.getInstance().getCookie(url)).contains("sessionid="));

        // What the page's script does: window.obtezo.setShareConfig('[{...}]').
        BrowserBridge bridge = (BrowserBridge) shadowOf(page.webView).getJavascriptInterface("obtezo");
        // The bridge is looked up under the same name the page uses, window.obtezo.
        assertNotNull("the page has no window.obtezo", bridge);
        bridge.setShareConfig("[{\"shared_title\":\"白板辅导\",\"shared_url\":\"" + url
                + "\",\"shared_content\":\"一键连线老师\",\"show_icon\":1}]");
        // Runs the looper for 300 ms, so work the bridge posts to the main thread has run before
        // the button is checked.
        AppDriver.idleUntil(() -> false, 300);
        View share = page.findViewById(R.id.share_btn);
        assertEquals(View.VISIBLE, share.getVisibility());

        share.performClick();
        // The share click must start SharedActivity directly, with the title from the config.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SharedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("白板辅导", next.getStringExtra("shared_title"));
    }
}
