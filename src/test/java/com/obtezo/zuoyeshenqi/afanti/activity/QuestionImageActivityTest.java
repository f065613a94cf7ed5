/*
 * Tests the full-size image screen reached from the answer page. The first test reuses
 * ProcessPictureActivityTest to get a bank photo answered. It then opens the photo, saves it, and
 * checks four things: a new timestamp-named jpg in the storage dir, the success toast, a disabled
 * save button and a media-scan broadcast for a non-empty file. The second test seeds a square post
 * with an answer carrying an image and an audio URL, then opens that post's detail page by
 * POST_ID. It taps the answer's photo and checks that the audio toggle starts the shared
 * AudioPlayer.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.audio.AudioPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import afanti.server.Req;
import afanti.server.Server;
import afanti.server.SquareApi;
import afanti.server.User;
import unnamed.FileUtils2;

/** The photo on the answer page opens full size and is saved; an answer's photo plays its voice note. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionImageActivityTest {

    @Test
    public void thePhotoOpensAndIsSavedOnce() throws Exception {
        ProcessPictureActivityTest.prepareDevice();
        QuestionDetailActivity detail = ProcessPictureActivityTest.ask(Server.state().file("/static/question/bank_1.png").data);
        // The photo view is used only after the answer has arrived, so its image is in place.
        assertTrue(AppDriver.idleUntil(() -> ProcessPictureActivityTest.answerShown(detail).contains("x=2"), 10000));
        View photo = detail.findViewById(R.id.question_info_image);
        assertNotNull(photo);
        photo.performClick();
        QuestionImageActivity image = AppDriver.follow(detail, QuestionImageActivity.class);
        assertNotNull(image);
        assertTrue(AppDriver.idleUntil(() -> ((ImageView) image.findViewById(R.id.question_image)).getDrawable() != null, 5000));

        File dir = new File(FileUtils2.getStorageDir());
        // Saved files are counted before and after, so jpgs already in the directory do not affect
        // the check.
        int before = jpgs(dir);
        View save = image.findViewById(R.id.code_image_save_btn);
        save.performClick();
        assertTrue(AppDriver.idleUntil(() -> "图片保存成功!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(before + 1, jpgs(dir));
        assertFalse(save.isEnabled());
        // The first broadcast with the media-scan action names the saved file, and its path must
        // point at a file with content.
        Intent scan = shadowOf(AppDriver.app()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().orElse(null);
        assertNotNull(scan);
        assertTrue(new File(scan.getData().getPath()).length() > 0);
    }

    /** The photo of an answer with a voice note opens with its player, and the toggle plays the voice. */
    @Test
    public void anAnswersPhotoPlaysItsVoice() throws Exception {
        AppDriver.startServer();
        User asker = Server.state().createUser(LoggedIn.newPhone(), LoggedIn.PASSWORD_MD5);
        User helper = Server.state().createUser(LoggedIn.newPhone(), LoggedIn.PASSWORD_MD5);
        SquareApi.Post post = SquareApi.store().addPost(asker, "这道题怎么做", "八年级", "数学", 1);
        // Only the AMR header is stored as the audio body. The player's length comes from the
        // media info provider below.
        Server.state().putFile("/uploads/audio/explain.amr", "#!AMR\n".getBytes("US-ASCII"), "audio/amr");
        SquareApi.store().addComment(post, helper, "看图听讲解", 0, Req.url("/static/question/bank_1.png"),
                Req.url("/uploads/audio/explain.amr") + ",3000");
        // Every source gets a 3000 ms duration and no preparation delay, so the player can be
        // prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent(AppDriver.app(), QuestionDetailActivity.class).putExtra("POST_ID", post.id)).setup().get();
        // The condition is checked through OwnPostDiscussionTest.reveal, and the wait ends once
        // the answer's photo icon exists and is shown.
        assertTrue(AppDriver.idleUntil(() -> OwnPostDiscussionTest.reveal(detail,
                () -> detail.findViewById(R.id.cb_icon) != null && detail.findViewById(R.id.cb_icon).isShown()), 10000));
        detail.findViewById(R.id.cb_icon).performClick();
        QuestionImageActivity image = AppDriver.follow(detail, QuestionImageActivity.class);
        assertNotNull(image);
        assertTrue(image.findViewById(R.id.code_image_audio_panel).isShown());
        image.findViewById(R.id.code_image_audio_toggle).performClick();
        // Playback goes through the shared AudioPlayer, so its state is read from the singleton.
        assertTrue(AppDriver.idleUntil(() -> AudioPlayer.getInstance().getState() == AudioPlayer.PlayState.Started, 10000));
    }

    private static int jpgs(File dir) {
        // Matches 14 digits, an underscore, anything, then .jpg. listFiles gives null when the
        // directory is missing, which counts as zero.
        File[] files = dir.listFiles((d, name) -> name.matches("\\d{14}_.*\\.jpg"));
        return files == null ? 0 : files.length;
    }
}
