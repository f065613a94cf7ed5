/*
 * Profile editing tests. Before each test a fresh user logs in and opens the detail page from the
 * "我的" tab. tapRow opens the dialog behind a row, and type fills its input and confirms. Every
 * change is checked both on the page and on the server's record of the user, so the request is
 * proved to have gone out. The tests cover nickname, QQ and gender, refused nicknames, and invite
 * codes.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.TabHostBaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import afanti.server.Server;
import afanti.server.User;

@RunWith(RobolectricTestRunner.class)
public class PersonalityDetailActivityTest {
    /**
     * The server's record of the logged-in user; its fields change when the app's requests are
     * handled, so the tests read them directly.
     */
    private User user;
    private PersonalityDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        user = LoggedIn.newUser();
        MainActivity main = LoggedIn.startApp();
        TabHostBaseFragment me = LoggedIn.openTab(main, "我的");
        me.getView().findViewById(R.id.rly_userinfo).performClick();
        detail = AppDriver.follow(main, PersonalityDetailActivity.class);
        assertNotNull(detail);
    }

    /** Taps a row of the profile (0 avatar, 1 nickname, 2 real name, 3 QQ, 4 gender ... 8 invite code). */
    private Dialog tapRow(int index) {
        ((LinearLayout) detail.findViewById(R.id.personality_detail_rows)).getChildAt(index).performClick();
        // The latest dialog is the one the row just opened, as long as nothing else opened one
        // since.
        return ShadowDialog.getLatestDialog();
    }

    private void type(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.etvDialogInput)).setText(text);
        dialog.findViewById(R.id.btnDialogConfirm).performClick();
    }

    @Test
    public void nicknameQqAndGenderAreSentToTheServerAndShown() {
        type(tapRow(1), "小明同学");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(detail).contains("小明同学"), 5000));
        assertEquals("小明同学", user.name);

        type(tapRow(3), "12345678");
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(detail).contains("12345678"), 5000));
        assertEquals("12345678", user.qq);

        Dialog gender = tapRow(4);
        GridView grid = (GridView) gender.findViewById(R.id.gvDialog);
        // Picks the second gender option without assuming its label; the label is read back from
        // the server afterwards.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        gender.findViewById(R.id.btnDialogConfirm).performClick();
        // Relies on a new user's gender being empty until the server stores the choice.
        assertTrue(AppDriver.idleUntil(() -> !user.gender.isEmpty(), 5000));
        String chosen = user.gender;
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(detail).contains(chosen), 5000));
    }

    @Test
    public void anEmptyOrTakenNicknameIsRefused() {
        String before = user.name;
        Dialog dialog = tapRow(1);
        // Only spaces count as empty. The dialog is used again below, so a refusal leaves it open.
        type(dialog, "   ");
        assertEquals("输入的名字不能是空的啊", ShadowToast.getTextOfLatestToast());

        User other = Server.state().createUser(LoggedIn.newPhone(), LoggedIn.PASSWORD_MD5);
        // The name belongs to a user created just now, so the server reports it as taken.
        type(dialog, other.name);
        assertTrue(AppDriver.idleUntil(() -> "该昵称已被使用".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(before, user.name);
        assertTrue(AppDriver.texts(detail).contains(before));
    }

    @Test
    public void anInviteCodeIsCheckedByTheServer() {
        // Each attempt opens the row's dialog again.
        type(tapRow(8), "NOSUCHCODE");
        assertTrue(AppDriver.idleUntil(() -> "填写邀请码失败! 邀请码无效".equals(ShadowToast.getTextOfLatestToast()), 5000));
        type(tapRow(8), user.inviteCode);
        // A user's own code is refused with a different message than an unknown one.
        assertTrue(AppDriver.idleUntil(() -> "填写邀请码失败! 不能使用自己的邀请码".equals(ShadowToast.getTextOfLatestToast()), 5000));

        User friend = Server.state().createUser(LoggedIn.newPhone(), LoggedIn.PASSWORD_MD5);
        type(tapRow(8), friend.inviteCode);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(detail).contains(friend.inviteCode), 5000));
        assertEquals(friend.inviteCode, user.usedInviteCode);
        // Checks the exact balance the server holds once a valid code is used.
        assertEquals(105, user.accountBalance);
    }
}
