/*
 * Tests photo search from camera to answer page. prepareDevice gives the emulated device a camera
 * and an album app. ask writes the given image bytes to a cache file, feeds that file back as the
 * album pick, confirms the crop and returns the answer screen. answerShown reads the file that the
 * answer's WebView last loaded. The tests cover three cases: a bank image that gets its answer, a
 * plain red image that is not found, and an upload made while the server is stopped, which is then
 * retried from the answer page. Other test classes reuse these three helpers.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.io.FileOutputStream;

import afanti.server.Server;

/** A photo picked from the album is cropped, sent and answered from the server's question bank. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProcessPictureActivityTest {

    @Before
    public void setUp() throws Exception {
        prepareDevice();
    }

    /** The server, a back camera and a gallery app that answers the album pick. */
    public static void prepareDevice() throws Exception {
        AppDriver.startServer();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Registers camera id 0 with a default CameraInfo, so the camera screen finds a camera to
        // open.
        ShadowCamera.addCameraInfo(0, info);
        PackageManager pm = AppDriver.app().getPackageManager();
        // Without this feature flag the package manager reports no camera.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.android.gallery";
        gallery.activityInfo.name = "Gallery";
        // The resolve info is tied to exactly the ACTION_PICK intent on external images, which is
        // what the album button must send. Without a match the pick intent has no app to resolve
        // to.
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
    }

    @Test
    public void aPhotoOfABankQuestionGetsItsAnswer() throws Exception {
        // The image comes from the server's own static files, so the server's question bank can
        // match it.
        QuestionDetailActivity detail = ask(Server.state().file("/static/question/bank_1.png").data);
        assertTrue(AppDriver.idleUntil(() -> answerShown(detail).contains("x=2 或 x=3"), 10000));
    }

    @Test
    public void aPhotoTheBankDoesNotHoldIsNotFound() throws Exception {
        // A solid 640×480 red page, compressed losslessly to PNG, holds nothing the bank can
        // match.
        Bitmap page = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.rgb(220, 40, 40));
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        page.compress(Bitmap.CompressFormat.PNG, 100, png);
        QuestionDetailActivity detail = ask(png.toByteArray());
        // The page's texts are the failure message, so a failing run shows what the screen said
        // instead.
        assertTrue(AppDriver.texts(detail).toString(),
                AppDriver.idleUntil(() -> AppDriver.texts(detail).toString().contains("没搜到答案"), 10000));
    }

    /** An upload that fails (the server is down) is sent again from the answer page. */
    @Test
    public void aFailedUploadIsRetriedFromTheAnswerPage() throws Exception {
        byte[] photo = Server.state().file("/static/question/bank_2.png").data;
        Server.stop();
        QuestionDetailActivity detail;
        try {
            // The server is down, so the upload fails and the answer page has to offer its action
            // button.
            detail = ask(photo);
            assertTrue(AppDriver.idleUntil(() -> detail.findViewById(R.id.btn_action) != null
                    && detail.findViewById(R.id.btn_action).isShown(), 10000));
        } finally {
            // The restart sits in finally so the server is back even if the wait above fails.
            Server.start();
        }
        // The server is back up, so this tap sends the same photo again.
        detail.findViewById(R.id.btn_action).performClick();
        assertTrue(AppDriver.idleUntil(() -> answerShown(detail).contains("6V"), 10000));
    }

    /** The page that the answer's WebView shows, after the screen's clock has moved on. */
    public static String answerShown(QuestionDetailActivity detail) {
        // The clock is moved on 100 ms on every call, so a caller polling in idleUntil lets the
        // page's pending loads run between checks.
        AppDriver.advance(100);
        WebView web = (WebView) detail.findViewById(R.id.html_load_view);
        // There is no page yet if the WebView is absent or has loaded nothing, and both cases give
        // null here.
        String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
        try {
            // The loaded URL is taken as a file URI, and its path is read as UTF-8. Any failure
            // gives an empty string, so a polling caller just tries again.
            return url == null ? "" : new String(Files.readAllBytes(Paths.get(Uri.parse(url).getPath())), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Camera from the home screen, album, crop, confirm: the answer page the app opens. */
    public static QuestionDetailActivity ask(byte[] photo) throws Exception {
        // nanoTime makes each call's file name distinct, so repeated asks in one run do not
        // overwrite an earlier photo.
        File file = new File(AppDriver.app().getCacheDir(), "album-" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(photo);
        }
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                new Intent(AppDriver.app(), CameraActivity.class).putExtra("FROM_WHERE", 15)).setup().get();
        camera.findViewById(R.id.button_album).performClick();
        // The album click started the pick intent. The test delivers its result by hand, since no
        // real gallery runs.
        Intent pick = shadowOf(camera).getNextStartedActivity();
        assertNotNull(pick);
        // The picked image is the cache file, handed back as a file URI.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ProcessPictureActivity crop = AppDriver.follow(camera, ProcessPictureActivity.class);
        assertNotNull(crop);
        // This pause lets the crop screen load the picked image before confirm is pressed.
        AppDriver.idleUntil(() -> false, 500);
        crop.findViewById(R.id.process_btn_confirm).performClick();
        QuestionDetailActivity detail = AppDriver.follow(crop, QuestionDetailActivity.class);
        assertNotNull(detail);
        return detail;
    }
}
