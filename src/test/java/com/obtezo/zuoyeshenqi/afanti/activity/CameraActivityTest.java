/*
 * Exercises the in-app camera in three runs that share setUp's back-facing camera and declared
 * camera feature. The plain run fires the shutter and expects the crop screen plus cached picture
 * bytes. RefusingCamera makes every open throw, so the screen must fall back to the system capture
 * intent; the test fills that intent's output file before replaying the result. FocusingCamera
 * counts autoFocus calls so that a tap on the overlay can be shown to run one focus. Each run
 * reaches CameraActivity through the home camera button and calls surfaceCreated itself with the
 * preview's holder.
 */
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

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.BitmapUtil;
import unnamed.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        // Camera 0 is registered as back-facing and the package manager reports a camera before
        // any screen is built.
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
        // surfaceCreated is called by hand with the preview's holder, so the screen starts its
        // preview.
        camera.surfaceCreated(((SurfaceView) camera.findViewById(R.id.camera_preview)).getHolder());
        // The test waits until the capture button is enabled before clicking it.
        assertTrue(AppDriver.idleUntil(() -> camera.findViewById(R.id.camera_capture_button).isEnabled(), 5000));

        camera.findViewById(R.id.camera_capture_button).performClick();
        // Moves the scheduler 2 s forward, so work posted after the shutter has run before the
        // next intent is read.
        AppDriver.advance(2000);
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ProcessPictureActivity.class.getName(), next.getComponent().getClassName());
        // The captured bytes must be left in BitmapUtil's cache.
        assertNotNull(BitmapUtil.getCachedBytes());
    }

    /** A device whose camera service refuses to open. */
    @Implements(Camera.class)
    public static class RefusingCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            // The no-argument open goes through open(0), so both overloads fail the same way.
            return open(0);
        }

        @Implementation
        protected static Camera open(int id) {
            // Every open throws, so the screen never gets a Camera object in this run.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    /** The camera will not open: the system camera app takes the photo and the crop screen gets it. */
    @Test
    @Config(shadows = RefusingCamera.class)
    public void aCameraThatWillNotOpenFallsBackToTheSystemCamera() throws Exception {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.android.camera";
        app.activityInfo.name = "Camera";
        // Registers a resolvable activity for ACTION_IMAGE_CAPTURE, so the fallback has a system
        // camera to start.
        shadowOf(AppDriver.app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fragment_home_camera_button).performClick();
        final CameraActivity camera = AppDriver.follow(main, CameraActivity.class);
        camera.surfaceCreated(((SurfaceView) camera.findViewById(R.id.camera_preview)).getHolder());
        // A one-slot array lets the lambda keep the intent it found, since locals a lambda
        // captures must be effectively final.
        final Intent[] capture = new Intent[1];
        assertTrue(AppDriver.idleUntil(() -> (capture[0] = shadowOf(camera).getNextStartedActivity()) != null, 5000));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture[0].getAction());

        // The photo is written, with the server's bank_1.png bytes, at the path the app put in
        // EXTRA_OUTPUT; the parent folders are created first.
        File photo = new File(((Uri) capture[0].getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(afanti.server.Server.state().file("/static/question/bank_1.png").data);
        }
        // Replays RESULT_OK for the capture intent with an empty data intent, because the picture
        // is read from the file.
        shadowOf(camera).receiveResult(capture[0], Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(camera).getNextStartedActivity();
        assertNotNull(crop);
        assertEquals(ProcessPictureActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen must receive the file path under PATH.
        assertEquals(photo.getPath(), crop.getStringExtra("PATH"));
    }

    /** A device that counts the focus runs it is asked for. */
    @Implements(Camera.class)
    public static class FocusingCamera extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow instances. The test reads the count before
         * and after the tap instead of assuming it starts at zero.
         */
        static int focusRuns;

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            focusRuns++;
            // super keeps ShadowCamera's own autoFocus handling after the count.
            super.autoFocus(callback);
        }
    }

    /** The intro plays on the first use only; the torch, the reference lines and a tap drive the camera. */
    @Test
    @Config(shadows = FocusingCamera.class)
    public void introOnceThenTorchReferenceLinesAndTapToFocus() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fragment_home_camera_button).performClick();
        CameraActivity first = AppDriver.follow(main, CameraActivity.class);
        // On first use the hint layout is present.
        assertNotNull(first.findViewById(R.id.hint_control_layout));
        // Advancing 10 s lets the intro run out. Afterwards the SHOW_TOAST_CAMERA_FLAG preference,
        // which defaults to 1, must read 0.
        AppDriver.advance(10000);
        assertEquals(0, PrefsManager.getInstance().getInt("SHOW_TOAST_CAMERA_FLAG", 1));
        first.finish();

        main.findViewById(R.id.fragment_home_camera_button).performClick();
        final CameraActivity camera = AppDriver.follow(main, CameraActivity.class);
        // With the flag at 0, the second camera screen has no hint layout.
        assertEquals(null, camera.findViewById(R.id.hint_control_layout));
        camera.surfaceCreated(((SurfaceView) camera.findViewById(R.id.camera_preview)).getHolder());
        assertTrue(AppDriver.idleUntil(() -> camera.findViewById(R.id.camera_capture_button).isEnabled(), 5000));
        ((CheckBox) camera.findViewById(R.id.flash_box)).performClick();
        // After flash_box is clicked, the camera parameters must show FLASH_MODE_ON.
        assertEquals(Camera.Parameters.FLASH_MODE_ON, Camera.open(0).getParameters().getFlashMode());

        ((CheckBox) camera.findViewById(R.id.checkbox_flash)).performClick();
        // Clicking checkbox_flash must show the reference-line hint text.
        assertEquals("请横屏拍照，文字与参考线平行哦", ((TextView) camera.findViewById(R.id.textview_hint)).getText().toString());

        // The count is taken just before the tap, so earlier focus runs from preview setup do not
        // matter.
        int before = FocusingCamera.focusRuns;
        View overlay = camera.findViewById(R.id.overlay);
        // A down and an up at (100,120), 10 ms apart, form one tap, which must trigger exactly one
        // autoFocus.
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 120, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 120, 0));
        assertEquals(before + 1, FocusingCamera.focusRuns);
    }
}
