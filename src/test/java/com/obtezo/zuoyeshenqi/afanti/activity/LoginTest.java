/*
 * Covers the password flows through RegisterActivity, PasswordSettingActivity and
 * VerificationActivity against the test server. The cases are a login with a wrong and then a
 * right password, a reset by code from the login screen and from the lesson dialog, a reset
 * refused for an unknown phone, and a silent re-login after the session ends. openLogin and logIn
 * are the shared entry points and are built on RegisterTest's helpers. Users are created on the
 * server with an md5 of their password, and the asserts read the server record and UserInfo
 * afterwards.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import afanti.server.Server;
import afanti.server.User;
import unnamed.ConnectionManager;
import unnamed.StatusDecoder;

/** An existing user logs in with the password, resets a forgotten one, and stays signed in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    /** The register screen sees the phone is taken and opens the password screen in login mode. */
    static PasswordSettingActivity openLogin(String phone) {
        // RegisterTest.openRegister(1) opens the register screen. With a phone the server already
        // knows, the next step leads to the password screen.
        RegisterActivity register = RegisterTest.openRegister(1);
        register.phoneInput.setText(phone);
        register.findViewById(R.id.next_step_btn).performClick();
        final PasswordSettingActivity[] login = new PasswordSettingActivity[1];
        // The assignment inside the lambda keeps the followed activity. idleUntil's result is not
        // asserted here; the null check below reports a failure with a message.
        AppDriver.idleUntil(() -> (login[0] = AppDriver.follow(register, PasswordSettingActivity.class)) != null, 10000);
        assertNotNull("no login screen for a known phone", login[0]);
        return login[0];
    }

    /** Logs in through the app as a user would. */
    static void logIn(String phone, String password) {
        PasswordSettingActivity login = openLogin(phone);
        RegisterTest.submitPassword(login, password);
        // The password screen finishing is the sign that the login succeeded.
        assertTrue(AppDriver.idleUntil(login::isFinishing, 10000));
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordThenSignsIn() {
        String phone = "13800002001";
        Server.state().createUser(phone, ObtezoUtils.md5("secret1"));
        PasswordSettingActivity login = openLogin(phone);
        assertEquals("登录", ((TextView) login.findViewById(R.id.reg_tv_title)).getText().toString());

        // Clearing toasts first keeps a toast from an earlier step from satisfying the wait.
        ShadowToast.reset();
        RegisterTest.submitPassword(login, "wrong12");
        assertTrue(AppDriver.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A refused password leaves the screen open for another try.
        assertFalse(login.isFinishing());

        // The password is sent with surrounding spaces and the login still succeeds, so the spaces
        // are dropped before the password is checked.
        RegisterTest.submitPassword(login, " secret1 ");
        assertTrue(AppDriver.idleUntil(login::isFinishing, 10000));
        assertEquals(phone, UserInfo.getInstance().getTelephone());
    }

    @Test
    public void forgottenPasswordIsResetWithACode() {
        String phone = "13800002002";
        Server.state().createUser(phone, ObtezoUtils.md5("oldpass"));
        PasswordSettingActivity login = openLogin(phone);
        login.findViewById(R.id.btn_login).performClick();
        // peek leaves the intent in place, so AppDriver.follow below can still take it.
        Intent next = org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity();
        VerificationActivity verify = AppDriver.follow(login, VerificationActivity.class);
        assertNotNull(verify);
        // Extra value 2 is the same forgotten-password mode that unknownPhoneCannotResetAPassword
        // sets by hand.
        assertEquals(2, next.getIntExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", 0));
        // Waits until the server has issued a code for this phone.
        assertTrue(AppDriver.idleUntil(() -> Server.lastCodeFor(phone) != null, 5000));
        // A condition that is never true simply idles for 300 ms, letting pending work on the
        // verification screen run before the code is typed.
        AppDriver.idleUntil(() -> false, 300);

        PasswordSettingActivity reset = RegisterTest.enterCode(verify, Server.lastCodeFor(phone));
        assertNotNull("the code did not open the new password screen", reset);
        RegisterTest.submitPassword(reset, " newpass ");
        assertTrue(AppDriver.idleUntil(reset::isFinishing, 10000));
        // The stored hash is of "newpass" without the spaces that were typed.
        assertEquals(ObtezoUtils.md5("newpass"), Server.state().userByPhone(phone).passwordMd5);
        // The reset also signs the user in.
        assertEquals(phone, UserInfo.getInstance().getTelephone());
    }

    /** A lesson the server refuses to an unknown account (status 201) offers 注册, which opens mode 3. */
    @Test
    public void theLessonDialogsRegisterButtonResetsThePasswordByCode() {
        String phone = "13800002005";
        Server.state().createUser(phone, ObtezoUtils.md5("oldpass"));
        MainActivity main = com.obtezo.zuoyeshenqi.afanti.LoggedIn.startApp();
        // The dialog is shown directly rather than through a refused lesson request.
        unnamed.DialogHelper.ConfirmDialog.show(main);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.id_bt_register).performClick();
        RegisterActivity reset = AppDriver.follow(main, RegisterActivity.class);
        assertNotNull(reset);
        // The title confirms that the register screen opened in reset mode.
        assertEquals("重置密码", ((TextView) reset.findViewById(R.id.register_page_title)).getText().toString());

        VerificationActivity verify = RegisterTest.sendCode(reset, phone);
        PasswordSettingActivity password = RegisterTest.enterCode(verify, Server.lastCodeFor(phone));
        assertNotNull("the code did not open the new password screen", password);
        RegisterTest.submitPassword(password, "newpass");
        assertTrue(AppDriver.idleUntil(password::isFinishing, 10000));
        assertEquals(ObtezoUtils.md5("newpass"), Server.state().userByPhone(phone).passwordMd5);
        assertEquals(phone, UserInfo.getInstance().getTelephone());
    }

    @Test
    public void unknownPhoneCannotResetAPassword() {
        Intent intent = new Intent(AppDriver.app(), RegisterActivity.class)
                .putExtra("com.leshangxue.login.REGISTER_OR_FORGOTPASS", 2);
        // The screen is built straight from an intent in mode 2, skipping the login screen, and
        // given a phone that no user has.
        RegisterActivity forgot = org.robolectric.Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        forgot.phoneInput.setText("13800002003");
        forgot.findViewById(R.id.next_step_btn).performClick();
        // The refusal appears in hintView, not in a toast.
        assertTrue(AppDriver.idleUntil(() -> "该手机号尚未注册".equals(forgot.hintView.getText().toString()), 10000));
    }

    @Test
    public void expiredSessionLogsInAgainSilentlyAndTheCallIsReplayed() throws Exception {
        String phone = "13800002004";
        User user = Server.state().createUser(phone, ObtezoUtils.md5("secret1"));
        logIn(phone, "secret1");
        // Ending the sessions on the server makes the next call fail as expired while the app
        // still holds its old session.
        Server.state().endSessionsOf(user);

        String[] reply = new String[1];
        // changeUserName returns only after the reply, so it runs on its own thread while
        // idleUntil keeps the main looper going.
        Thread call = new Thread(() -> reply[0] = ConnectionManager.getInstance().changeUserName("新名字"));
        call.start();
        assertTrue(AppDriver.idleUntil(() -> !call.isAlive(), 10000));
        // Status 0 and the new name on the server show that the call went through after the silent
        // re-login.
        assertEquals(0, StatusDecoder.getFirstStatus(reply[0]));
        assertEquals("新名字", user.name);
    }
}
