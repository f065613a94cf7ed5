package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import afanti.server.Server;
import afanti.server.User;

/** A signed-in user binds another phone number from the profile (register screen, mode 5). */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void signedInUserBindsANewPhone() {
        User user = Server.state().createUser("13800004001", ObtezoUtils.md5("secret1"));
        LoginTest.logIn("13800004001", "secret1");

        String phone = "13800004002";
        RegisterActivity bind = RegisterTest.openRegister(5);
        VerificationActivity verify = RegisterTest.sendCode(bind, phone);
        PasswordSettingActivity password = RegisterTest.enterCode(verify, Server.lastCodeFor(phone));
        assertNotNull(password);
        RegisterTest.submitPassword(password, "secret2");
        assertTrue(AppDriver.idleUntil(password::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(password).getResultCode());
        assertEquals(phone, user.phone);
        assertEquals(phone, UserInfo.getInstance().getTelephone());
    }
}
