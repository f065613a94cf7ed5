/*
 * Records two voice notes on AudioEditActivity against an empty photo file. The first, stopped at
 * once, must raise the too-short toast. The second is kept until the timer shows 1" and is then
 * confirmed; it must finish the screen with RESULT_OK, the same COMPRESSED_PATH and an AUDIO
 * extra. click() waits for a button to be shown, clicks it and idles briefly, so the screen's
 * handlers run before the next step.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A voice note on a cropped photo: a too-short take is refused, a second one goes back with the photo. */
@RunWith(RobolectricTestRunner.class)
public class AudioEditActivityTest {

    @Test
    public void aTooShortRecordingIsRefusedAndTheNextOneIsReturned() throws Exception {
        AppDriver.startServer();
        // Granted before the screen is built, so every recording step runs with RECORD_AUDIO held.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // An empty file is enough, because only its path is passed in and compared against the
        // result.
        File photo = new File(AppDriver.app().getFilesDir(), "crop.jpg");
        photo.createNewFile();
        AudioEditActivity edit = Robolectric.buildActivity(AudioEditActivity.class,
                new Intent(AppDriver.app(), AudioEditActivity.class)
                        .putExtra("COMPRESSED_PATH", photo.getPath()).putExtra("IS_AUDIO_SUPPORTED", true))
                .setup().get();

        click(edit, R.id.btn_voice_start);
        // Finishing right after starting gives a take below the minimum length.
        click(edit, R.id.ib_voice_finish_start);
        assertEquals("录音时间太短，请重新尝试。", ShadowToast.getTextOfLatestToast());

        click(edit, R.id.btn_voice_start);
        // The timer text reaching 1" marks the point where this take is long enough to be
        // accepted.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(edit).contains("1\""), 5000));
        click(edit, R.id.ib_voice_finish_start);
        click(edit, R.id.btn_voice_submit_voice_confirm);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Intent result = shadowOf(edit).getResultIntent();
        assertEquals(photo.getPath(), result.getStringExtra("COMPRESSED_PATH"));
        assertNotNull(result.getExtras().get("AUDIO"));
    }

    private static void click(Activity activity, int id) {
        // Waits up to 3 s for the view to exist and be shown. A timeout is not asserted here; the
        // null check below catches a missing view.
        AppDriver.idleUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown(), 3000);
        View button = activity.findViewById(id);
        assertNotNull(button);
        button.performClick();
        // The condition is never true, so this only runs the looper for 100 ms.
        AppDriver.idleUntil(() -> false, 100);
    }
}
