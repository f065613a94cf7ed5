/*
 * Checks the register screen's QQ and WeChat buttons in two stages. With neither package
 * installed, a tap only shows a toast naming the missing app. After the package is registered with
 * Robolectric's package manager, the test delivers the login answer itself: a QQ JSON result or a
 * WeChat SendAuth response. It then waits for the register screen to finish. The server is started
 * before each test so the sign-in requests have somewhere to go.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import afanti.server.Server;

/**
 * QQ and WeChat login. Without the apps the screen says so; with one installed, the test plays the
 * SDK's answer, which the stand-ins never give.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    /**
     * Registers a PackageInfo carrying only the package name with the shadow package manager; this
     * is enough for the app's installed check to pass, and the entry lasts for the rest of the
     * test.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        org.robolectric.Shadows.shadowOf(AppDriver.app().getPackageManager()).installPackage(info);
    }

    @Test
    public void qqLoginWithoutQqSaysSoAndWithItsAnswerSignsIn() throws Exception {
        RegisterActivity register = RegisterTest.openRegister(1);
        ShadowToast.reset();
        register.findViewById(R.id.qq_login_btn).performClick();
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mobileqq");
        AppDriver.idleUntil(() -> false, 1100); // a second tap within a second is ignored
        register.findViewById(R.id.qq_login_btn).performClick();
        // With QQ installed the button stays enabled after the tap, whereas the WeChat button
        // below is disabled by its tap.
        assertTrue(register.findViewById(R.id.qq_login_btn).isEnabled());
        // The listener is built on this activity and handed a completed QQ answer: access_token,
        // expires_in as a string, and openid. From it the screen signs in and finishes, which the
        // next line waits for.
        register.new QqLoginListener(null).onComplete(new JSONObject()
                .put("access_token", "qq-token").put("expires_in", "7776000").put("openid", "qq-open-1"));
        // isFinishing turns true once the sign-in has ended the register screen; 10000 ms is only
        // the upper bound of the wait.
        assertTrue(AppDriver.idleUntil(register::isFinishing, 10000));
        // The user now in UserInfo, looked up on the server by id, must have no phone number,
        // which tells it apart from a phone-registered account.
        assertNull("not the QQ account's user", Server.state().userById(UserInfo.getInstance().userID).phone);
    }

    @Test
    public void weChatLoginWithoutWeChatSaysSoAndWithItsCodeSignsIn() {
        RegisterActivity register = RegisterTest.openRegister(1);
        ShadowToast.reset();
        register.findViewById(R.id.wechat_login_btn).performClick();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mm");
        AppDriver.idleUntil(() -> false, 1100); // a second tap within a second is ignored
        register.findViewById(R.id.wechat_login_btn).performClick();
        // The tap disables the WeChat button; this is checked before any answer is delivered.
        assertFalse(register.findViewById(R.id.wechat_login_btn).isEnabled());
        // Only get() is called, so the entry activity is created but not started; its onResp is
        // then called directly with errCode 0 and a login code, as a successful WeChat
        // authorisation would arrive.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-1";
        entry.onResp(resp);
        assertTrue(AppDriver.idleUntil(register::isFinishing, 10000));
        assertNull("not the WeChat account's user", Server.state().userById(UserInfo.getInstance().userID).phone);
    }
}
