package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import unnamed.BitmapUtil;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(AppDriver.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    /** The home camera button opens the camera; the shutter hands the picture to the crop screen. */
    @Test
    public void shutterHandsThePictureToTheCropScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fragment_home_camera_button).performClick();
        final CameraActivity camera = AppDriver.follow(main, CameraActivity.class);
        assertNotNull(camera);
        camera.surfaceCreated(((SurfaceView) camera.findViewById(R.id.camera_preview)).getHolder());
        assertTrue(AppDriver.idleUntil(() -> camera.findViewById(R.id.camera_capture_button).isEnabled(), 5000));

        camera.findViewById(R.id.camera_capture_button).performClick();
        AppDriver.advance(2000);
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ProcessPictureActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(BitmapUtil.getCachedBytes());
    }
}
