/*
 * Edits the server's shared update entry so it announces a newer internal version, then launches
 * MainActivity and follows what the app does. With need_confirm 0, a dialog titled 发现新版本 appears,
 * and its positive button downloads the package. With need_confirm left as stored and Wi-Fi on,
 * the launch starts DownLoadService instead. Run with the clock set to 2 o'clock, that service
 * downloads the package and stores a finish time. Each test saves the fields it changes and
 * restores them in finally, so later tests see the original update entry.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Calendar;
import java.util.TimeZone;

import com.google.gson.JsonObject;
import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.service.DownLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import afanti.server.Server;

/** A forced update that the server offers: the main screen's dialog, then the download of the package. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void forcedUpdateIsOfferedAndDownloaded() throws Exception {
        AppDriver.startServer();
        JsonObject update = Server.state().data.object("update");
        int internal = update.get("internal_version").getAsInt();
        int confirm = update.get("need_confirm").getAsInt();
        // 999 is set so the server offers a version the app treats as newer than its own;
        // need_confirm 0 makes the dialog appear.
        update.addProperty("internal_version", 999);
        update.addProperty("need_confirm", 0);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue("no update dialog", AppDriver.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "发现新版本".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), 10000));
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            // The 立即更新 label is on the negative button, while the positive button is the one
            // clicked below to start the download. The test pins that arrangement.
            assertEquals("立即更新", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The request for the package path on the server is the proof that the download began.
            assertTrue("the package was not fetched", AppDriver.idleUntil(
                    () -> Server.served("/static/apk/afanti_update.apk"), 10000));
        } finally {
            update.addProperty("internal_version", internal);
            update.addProperty("need_confirm", confirm);
        }
    }

    /**
     * An update that may come in the background starts the night download service, which fetches the package from
     * 00:00 to 04:59 by the device's clock: the device here is in a time zone where it is 2 o'clock now.
     */
    @Test
    public void backgroundUpdateStartsTheNightDownload() throws Exception {
        AppDriver.startServer();
        JsonObject update = Server.state().data.object("update");
        int internal = update.get("internal_version").getAsInt();
        // need_confirm keeps its stored value here, and the test relies on that value making this
        // a background update.
        update.addProperty("internal_version", 998);
        AppDriver.onWifi();
        // The default zone is saved because it is replaced below and must be put back in finally,
        // whatever happens.
        TimeZone zone = TimeZone.getDefault();
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            Intent[] service = new Intent[1];
            assertTrue("the night download was not started", AppDriver.idleUntil(() -> {
                // Drains every started-service intent and keeps the DownLoadService one, since the
                // launch may start other services as well.
                for (Intent started; (started = shadowOf(AppDriver.app()).getNextStartedService()) != null; ) {
                    if (DownLoadService.class.getName().equals(started.getComponent().getClassName())) {
                        service[0] = started;
                    }
                }
                return service[0] != null;
            }, 10000));

            // The offset is the number of hours to add to UTC to reach 2 o'clock. At 23 UTC,
            // floorMod(2 − 23, 24) = 3, giving GMT+3. At 6 UTC, floorMod(−4, 24) = 20, which is
            // above 12 and becomes GMT-4, and 6 − 4 = 2. Zones therefore stay between GMT-11 and
            // GMT+12.
            int offset = Math.floorMod(2 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY), 24);
            TimeZone.setDefault(TimeZone.getTimeZone(offset > 12 ? "GMT-" + (24 - offset) : "GMT+" + offset));
            // Taken before the service starts, so a finish_time at or after this value can only
            // come from this run.
            long night = System.currentTimeMillis();
            // The service is created and given the captured intent by hand, with flags 0 and
            // startId 1.
            Robolectric.buildService(DownLoadService.class, service[0]).create().startCommand(0, 1);
            assertTrue("the package was not fetched at night", AppDriver.idleUntil(() -> AppDriver.app()
                    .getSharedPreferences("download_sp", 0).getLong("finish_time", 0) >= night, 10000));
        } finally {
            TimeZone.setDefault(zone);
            update.addProperty("internal_version", internal);
        }
    }
}
