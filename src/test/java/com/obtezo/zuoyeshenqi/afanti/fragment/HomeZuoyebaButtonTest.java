/*
 * Runs under a custom application that writes the channel file onto mounted external storage and
 * only then hands over to the app's own onCreate. The test then logs in and checks that the home
 * tab's zuoyeba button is visible and that it starts CameraActivity tagged with the legacy source.
 */
package com.obtezo.zuoyeshenqi.afanti.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * On a device whose SD card holds the channel file that a zuoyeba install left, the home tab shows
 * the zuoyeba button, which opens the camera. The app reads that file once, as it starts, so the
 * device is set up before the application's onCreate, in a class of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomeZuoyebaButtonTest.ZuoyebaDevice.class)
public class HomeZuoyebaButtonTest {

    public static class ZuoyebaDevice extends LeshangxueApplication {
        @Override
        public void onCreate() {
            // The shadow storage is marked mounted before its directory is used.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            File dir = new File(Environment.getExternalStorageDirectory(), "afanti/app");
            // mkdirs creates afanti/app with any missing parents; its result is not checked, so a
            // failure shows up as the write's IOException.
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "particual"))) {
                out.write("cn_afanti_zuoyeba".getBytes("UTF-8"));
            } catch (IOException e) {
                // onCreate cannot throw IOException, so a failed write is rethrown unchecked and
                // stops the test at once.
                throw new IllegalStateException(e);
            }
            // Called last, so the app's start-up finds the file already written.
            super.onCreate();
        }
    }

    @Test
    public void theZuoyebaButtonShowsAndOpensTheCamera() throws Exception {
        AppDriver.startServer();
        MainActivity main = LoggedIn.startApp();
        View button = main.findViewById(R.id.fragment_home_zuoyeba_button);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The click must tag the camera intent with SOURCE_LEGACY under FROM_WHERE.
        assertEquals(CameraActivity.SOURCE_LEGACY, camera.getIntExtra("FROM_WHERE", 0));
    }
}
