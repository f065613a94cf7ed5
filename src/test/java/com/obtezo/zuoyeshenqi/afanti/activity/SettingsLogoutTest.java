/*
 * Logs a user in through LoginTest, opens settings from the me tab and logs out through the
 * confirm dialog. The test then waits until settings starts the main screen. It checks that the
 * server received /do_logout/, that the login status is anonymous, that the stored phone is
 * cleared and that the logout toast was shown.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import afanti.server.Server;

/** Log out from the settings: the server session ends, the app forgets the user, main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLogoutTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void logoutEndsTheSessionAndGoesBackToTheMainScreen() {
        // The server keeps the MD5 of the password, so the user is created with the hash while
        // logIn types the plain text.
        Server.state().createUser("13800005001", ObtezoUtils.md5("secret1"));
        LoginTest.logIn("13800005001", "secret1");

        MainActivity start = com.obtezo.zuoyeshenqi.afanti.LoggedIn.startApp();
        com.obtezo.zuoyeshenqi.afanti.LoggedIn.openTab(start, "我的").getView().findViewById(R.id.settings).performClick();
        SettingsActivity settings = AppDriver.follow(start, SettingsActivity.class);
        View logout = settings.findViewById(R.id.logout_button);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // As in the other settings dialogs, dialog_common_negative is the button that confirms.
        confirm.findViewById(R.id.dialog_common_negative).performClick();

        MainActivity[] main = new MainActivity[1];
        // Polls for up to 10 seconds until settings starts MainActivity; the server and app checks
        // below are made only after that.
        assertTrue(AppDriver.idleUntil(() -> (main[0] = AppDriver.follow(settings, MainActivity.class)) != null, 10000));
        assertTrue(Server.served("/do_logout/"));
        assertEquals(ObtezoUtils.LoginStatus.ANONYMOUS_USER_S, LeshangxueApplication.getInstance().getLoginStatus());
        assertNull(UserInfo.getInstance().getTelephone());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
    }
}
