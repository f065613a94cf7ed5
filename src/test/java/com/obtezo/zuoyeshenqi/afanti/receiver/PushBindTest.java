/*
 * Starts MainActivity with push marked as not started, against the test server, and checks push
 * binding. The app must store the push id in its shared preferences. The install record on the
 * server must hold the same push user id and push channel id as the stored values. The install
 * record is looked up by the install id that UserInfo holds.
 */
package com.obtezo.zuoyeshenqi.afanti.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import afanti.server.Server;
import unnamed.PushStarter;

/** The main screen starts push; the bound ids go to the server and are kept where the receiver reads them. */
@RunWith(RobolectricTestRunner.class)
public class PushBindTest {

    @Test
    public void boundPushIdsReachTheServerAndAreKept() throws Exception {
        AppDriver.startServer();
        PushStarter.setStarted(false); // a new process: push is not started yet
        Robolectric.buildActivity(MainActivity.class).setup();
        Context app = AppDriver.app();
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.appSp), Context.MODE_PRIVATE);
        // The appearance of the push id key is the only signal the test waits for; the assert
        // fails the test if it does not appear within 10 s.
        assertTrue(AppDriver.idleUntil(() -> prefs.contains(app.getString(R.string.appPushId)), 10000));

        // The server files the push ids under the install id the app holds, so the app and the
        // server must agree on that id for the lookup to succeed.
        JsonObject install = Server.state().install(UserInfo.getInstance().getInstallId());
        assertEquals(install.get("push_user_id").getAsString(), prefs.getString(app.getString(R.string.appPushId), null));
        assertEquals(install.get("push_channel_id").getAsString(), prefs.getString(app.getString(R.string.appPushChannel), null));
    }
}
