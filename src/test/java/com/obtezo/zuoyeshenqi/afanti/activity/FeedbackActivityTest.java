/*
 * Opens FeedbackActivity the way the app does, with an intent_what type and a record_id, then
 * drives its submit path and its customer service line. A blank submission must toast and keep the
 * screen open. Typed text must toast success, finish the screen and reach the server's feedback
 * list; type 3 text is stored there with a studyClock_ prefix. The call test checks the dialog's
 * message and that confirming starts ACTION_CALL to the app's phone number string.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import afanti.server.ProfileApi;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        // Every test runs signed in as a fresh user.
        LoggedIn.newUser();
    }

    /** Opens the screen as the app does: a tutoring complaint (2) or study clock feedback (3). */
    private static FeedbackActivity open(int type) {
        Intent intent = new Intent(AppDriver.app(), FeedbackActivity.class).putExtra("intent_what", type)
                .putExtra("record_id", 7);
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    private static void submit(FeedbackActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.feedbackEditText)).setText(text);
        screen.findViewById(R.id.submitButton).performClick();
    }

    @Test
    public void emptyFeedbackIsRefusedAndTypedFeedbackReachesTheServer() {
        FeedbackActivity screen = open(2);
        // The button starts disabled, yet submit() still clicks it, because performClick runs the
        // listener whatever the enabled flag says.
        assertFalse(screen.findViewById(R.id.submitButton).isEnabled());
        submit(screen, "");
        assertEquals("您还没有留下您的宝贵意见", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // nanoTime makes the text unique, so the server check cannot match an entry from an
        // earlier submission.
        String text = "老师讲得太快了 " + System.nanoTime();
        submit(screen, text);
        assertEquals("提交成功,感谢您的反馈.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The upload may land after the screen finishes, so the server list is polled for up to 5
        // s.
        assertTrue(AppDriver.idleUntil(() -> ProfileApi.feedbacks().contains(text), 5000));

        String clock = "打卡提醒不响 " + System.nanoTime();
        submit(open(3), clock);
        // Type 3 feedback must reach the server prefixed with studyClock_.
        assertTrue(AppDriver.idleUntil(() -> ProfileApi.feedbacks().contains("studyClock_" + clock), 5000));
    }

    @Test
    public void theCustomerServiceLineOffersACall() {
        FeedbackActivity screen = open(2);
        screen.findViewById(R.id.actionText).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String phone = screen.getString(R.string.afanti_phone_number);
        // The message embeds the afanti_phone_number string between the fixed prompt and a
        // question mark.
        assertEquals("是否拨打客服电话" + phone + "?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The call is started by the dialog's handler, so the test waits up to 2 s for it.
        AppDriver.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 2000);
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());
    }
}
