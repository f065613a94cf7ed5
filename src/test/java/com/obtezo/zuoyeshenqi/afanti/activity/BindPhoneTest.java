/*
 * Walks a signed-in user from the 我的 tab to the profile detail, taps the row labelled 手机号, and
 * binds a fresh number through the register, verification and password screens that RegisterTest
 * drives. It then checks that both the server's user record and UserInfo hold the new number.
 * Finally it hands RESULT_OK back to the detail screen with the intent that screen had started, so
 * the row's refreshed text can be checked.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;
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
    public void signedInUserBindsANewPhoneFromTheProfile() {
        User user = LoggedIn.newUser();
        MainActivity main = LoggedIn.startApp();
        LoggedIn.openTab(main, "我的").getView().findViewById(R.id.rly_userinfo).performClick();
        PersonalityDetailActivity detail = AppDriver.follow(main, PersonalityDetailActivity.class);
        LinearLayout rows = (LinearLayout) detail.findViewById(R.id.personality_detail_rows);
        View phoneRow = null;
        // Scans every child of the rows layout and keeps the last row whose texts contain 手机号.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppDriver.texts2(rows.getChildAt(i)).contains("手机号")) {
                phoneRow = rows.getChildAt(i);
            }
        }
        phoneRow.performClick();
        // Peeked rather than consumed, so the follow below still finds it; the intent is kept for
        // receiveResult later.
        Intent opened = org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivityForResult().intent;
        RegisterActivity bind = AppDriver.follow(detail, RegisterActivity.class);
        assertEquals("绑定手机号", ((TextView) bind.findViewById(R.id.register_page_title)).getText().toString());

        String phone = LoggedIn.newPhone();
        VerificationActivity verify = RegisterTest.sendCode(bind, phone);
        // The code comes from the server's record of the last code sent to that number.
        PasswordSettingActivity password = RegisterTest.enterCode(verify, Server.lastCodeFor(phone));
        assertNotNull(password);
        RegisterTest.submitPassword(password, "secret2");
        assertTrue(AppDriver.idleUntil(password::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(password).getResultCode());
        // The server updates the User object returned by newUser, so its phone field is compared
        // directly.
        assertEquals(phone, user.phone);
        assertEquals(phone, UserInfo.getInstance().getTelephone());

        // Replays an OK result for the bind request into the detail screen, whose onActivityResult
        // must refresh the phone row.
        org.robolectric.Shadows.shadowOf(detail).receiveResult(opened, Activity.RESULT_OK, null);
        assertTrue(AppDriver.texts2(phoneRow).contains(phone));
    }
}
