/*
 * Drives phone-number registration through RegisterActivity, VerificationActivity and
 * PasswordSettingActivity against a test server started before each test. Helpers type into each
 * screen, check that its submit control is enabled, click it and poll with AppDriver until the
 * next activity opens, taking codes from what the server last sent to the phone. Tests cover a
 * full register opened from a login-gated row of the me tab, resending by SMS or voice after the
 * resend wait, a code read from a fake SMS inbox, and refusal of a short number or a wrong code.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.TabHostBaseFragment;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import afanti.server.Server;

/** A new user registers with a phone number: code sent, code checked, password set, signed in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() throws Exception {
        // A fresh server per test holds the codes sent and the users created, both read back
        // through Server.
        AppDriver.startServer();
    }

    /** The register screen as the app opens it when a page needs a login. */
    static RegisterActivity openRegister(int mode) {
        Intent intent = new Intent(AppDriver.app(), RegisterActivity.class);
        // For mode 1 the extra is left out and the screen falls back on its own default; any other
        // mode is put in the intent.
        if (mode != 1) {
            intent.putExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", mode);
        }
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /** Types the phone, taps next and follows to the code screen. */
    static VerificationActivity sendCode(RegisterActivity register, String phone) {
        register.phoneInput.setText(phone);
        // A full number must already have enabled the next button.
        assertTrue(register.findViewById(R.id.next_step_btn).isEnabled());
        register.findViewById(R.id.next_step_btn).performClick();
        // The one-element array lets the lambda store the activity it found, since a lambda can
        // only capture effectively final locals.
        final VerificationActivity[] verify = new VerificationActivity[1];
        // Polls up to 10 s while the code request goes to the server; the result of idleUntil is
        // ignored and the null check below gives the failure.
        AppDriver.idleUntil(() -> (verify[0] = AppDriver.follow(register, VerificationActivity.class)) != null, 10000);
        assertNotNull("no code screen", verify[0]);
        return verify[0];
    }

    /** Types the code the server sent and follows to the password screen (null if none opens). */
    static PasswordSettingActivity enterCode(VerificationActivity verify, String code) {
        ((TextView) verify.findViewById(R.id.verificationCodeEditText)).setText(code);
        View submit = verify.findViewById(R.id.submitVerificationCodeLayout);
        assertTrue(submit.isEnabled());
        submit.performClick();
        final PasswordSettingActivity[] next = new PasswordSettingActivity[1];
        // Only 5 s here, and a timeout returns null instead of failing, since a wrong code opens
        // no screen and wrongOrShortInputIsRefused relies on that.
        AppDriver.idleUntil(() -> (next[0] = AppDriver.follow(verify, PasswordSettingActivity.class)) != null, 5000);
        return next[0];
    }

    /** Types the password and taps the submit button. */
    static void submitPassword(PasswordSettingActivity screen, String password) {
        screen.passwordInput.setText(password);
        View submit = screen.findViewById(R.id.rl_submit_layout);
        assertTrue(submit.isEnabled());
        submit.performClick();
    }

    /** The app from its launcher, its "me" tab, and the register screen that a login-gated row opens. */
    static RegisterActivity fromMeTab(MainActivity main, int row) {
        TabHostBaseFragment me = LoggedIn.openTab(main, "我的");
        // A login-gated row opens the register screen rather than its own page.
        me.getView().findViewById(row).performClick();
        RegisterActivity register = AppDriver.follow(main, RegisterActivity.class);
        assertNotNull("the me tab did not open the register screen", register);
        return register;
    }

    @Test
    public void newUserRegistersAndIsSignedIn() {
        String phone = "13800001001";
        MainActivity main = LoggedIn.startApp();
        // points_layout is the row whose page, the wallet, the main screen must reopen once the
        // login completes.
        RegisterActivity register = fromMeTab(main, R.id.points_layout);
        VerificationActivity verify = sendCode(register, phone);
        PasswordSettingActivity password = enterCode(verify, Server.lastCodeFor(phone));
        assertNotNull("the right code did not open the password screen", password);

        submitPassword(password, "secret1");
        final InviteFriendActivity[] invite = new InviteFriendActivity[1];
        AppDriver.idleUntil(() -> (invite[0] = AppDriver.follow(password, InviteFriendActivity.class)) != null, 10000);
        assertNotNull("no invite screen after register", invite[0]);
        // The server stores the MD5 of the typed password, and the signed-in user carries the
        // registered phone.
        assertEquals(ObtezoUtils.md5("secret1"), Server.state().userByPhone(phone).passwordMd5);
        assertEquals(phone, UserInfo.getInstance().getTelephone());
        // The register screen finishes once it hears of the login.
        assertTrue("the register screen did not hear the login", register.isFinishing());
        assertEquals("the main screen did not reopen the page that asked for the login",
                MyNewWalletActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void codeIsSentAgainBySmsOrVoiceAndTheNewOneCounts() {
        String phone = "13800001003";
        VerificationActivity verify = sendCode(openRegister(1), phone);
        String first = Server.lastCodeFor(phone);
        View resend = verify.findViewById(R.id.resendVerificationCodeLayout);
        // Resend starts disabled and is enabled once the clock has moved 31 s.
        assertTrue(!resend.isEnabled());
        AppDriver.advance(31000);
        assertTrue(resend.isEnabled());
        resend.performClick();
        // The resent code must differ from the first.
        assertTrue(AppDriver.idleUntil(() -> !first.equals(Server.lastCodeFor(phone)), 5000));

        // Later resends go through the hint text, whose tap opens a dialog offering SMS or voice;
        // each option, after another wait, must produce a new code.
        for (int option : new int[] {R.id.resendOptionTextView, R.id.getVoiceVerificationTextView}) {
            AppDriver.advance(31000);
            verify.findViewById(R.id.verificationHintTextView).performClick();
            String before = Server.lastCodeFor(phone);
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(option).performClick();
            assertTrue(AppDriver.idleUntil(() -> !before.equals(Server.lastCodeFor(phone)), 5000));
        }
        // Idles 300 ms so pending sends settle, then only the last code sent must open the
        // password screen.
        AppDriver.idleUntil(() -> false, 300);
        assertNotNull("the latest code was not accepted", enterCode(verify, Server.lastCodeFor(phone)));
    }

    /** The phone's SMS inbox, holding the one message the server's code would arrive in. */
    public static class Inbox extends android.content.ContentProvider {
        static String body;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            if (body != null) {
                // addRow needs exactly as many values as the projection has columns, so the app's
                // query must ask for four columns, filled in this order with body last.
                cursor.addRow(new Object[] {1, "1069012345", "0", body});
            }
            return cursor;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            body = null;
            return 1;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void codeArrivingBySmsIsFilledIn() {
        String phone = "13800001004";
        // The fake inbox is installed under sms and READ_SMS is granted so the verification screen
        // may read it.
        Robolectric.setupContentProvider(Inbox.class, "sms");
        org.robolectric.Shadows.shadowOf(AppDriver.app()).grantPermissions(android.Manifest.permission.READ_SMS);
        VerificationActivity verify = sendCode(openRegister(1), phone);
        Inbox.body = "【作业神器】您的验证码是" + Server.lastCodeFor(phone) + "，30分钟内有效";
        // The change notice on the inbox URI is what prompts the screen to read the message; the
        // idle below lets it fill the code.
        verify.getContentResolver().notifyChange(android.net.Uri.parse("content://sms/inbox"), null);
        AppDriver.idleUntil(() -> false, 300);
        assertEquals(Server.lastCodeFor(phone),
                ((TextView) verify.findViewById(R.id.verificationCodeEditText)).getText().toString());
        assertEquals("已帮你自动读写并填入验证码",
                ((TextView) verify.findViewById(R.id.verificationHintTextView)).getText().toString());
    }

    @Test
    public void wrongOrShortInputIsRefused() {
        String phone = "13800001002";
        RegisterActivity register = openRegister(1);
        // Seven digits leave next disabled.
        register.phoneInput.setText("1380000");
        assertTrue(!register.findViewById(R.id.next_step_btn).isEnabled());
        // a number handed in by the screen that opens it can be sent at once
        RegisterActivity handed = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(AppDriver.app(), RegisterActivity.class).putExtra("TEL_NUM", phone)).setup().get();
        assertTrue(handed.findViewById(R.id.next_step_btn).isEnabled());

        VerificationActivity verify = sendCode(register, phone);
        ShadowToast.reset();
        // Picks a code sure to differ from the one sent: 000000, or 111111 when the server sent
        // 000000; no password screen may open.
        assertNull(enterCode(verify, "000000".equals(Server.lastCodeFor(phone)) ? "111111" : "000000"));
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        // A refused code creates no user on the server.
        assertNull(Server.state().userByPhone(phone));
    }
}
