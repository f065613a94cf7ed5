/*
 * Submits invite codes on InviteFriendActivity against the test server: first the user's own code,
 * then an unknown code, then a friend's code in lower case, waiting each time for the matching
 * toast. submit is the shared step that fills the code field and taps the invite button. The final
 * asserts read the server's user record and the page: the stored code is the friend's code as the
 * server issued it, the balance is 105, and the page shows the code as typed.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import afanti.server.Server;
import afanti.server.User;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    private static void submit(InviteFriendActivity page, String code) {
        ((EditText) page.findViewById(R.id.et_invitecode)).setText(code);
        page.findViewById(R.id.btn_invite).performClick();
    }

    @Test
    public void ownAndUnknownCodesAreRefusedAndAFriendsCodeCounts() {
        User user = LoggedIn.newUser();
        User friend = Server.state().createUser(LoggedIn.newPhone(), LoggedIn.PASSWORD_MD5);
        InviteFriendActivity page = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();

        submit(page, user.inviteCode);
        // idleUntil polls for up to 5000 ms because the toast appears only after the server
        // replies.
        assertTrue(AppDriver.idleUntil(() -> "不能使用自己的邀请码".equals(ShadowToast.getTextOfLatestToast()), 5000));
        submit(page, "XYZ000");
        assertTrue(AppDriver.idleUntil(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // The code is sent in lower case, yet the server stores the friend's code in its original
        // form, so the match ignores case.
        submit(page, friend.inviteCode.toLowerCase());
        assertTrue(AppDriver.idleUntil(() -> "提交成功, 学币+5".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(friend.inviteCode, user.usedInviteCode);
        assertEquals(105, user.accountBalance);
        assertEquals("已填写邀请码  " + friend.inviteCode.toLowerCase(),
                ((TextView) page.findViewById(R.id.tv_hasinvitecode)).getText().toString());
    }
}
