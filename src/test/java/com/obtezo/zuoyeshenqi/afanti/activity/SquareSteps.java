/*
 * Static helpers that the community tests call. login creates the user on the test server, signs
 * in through LoginActivity and waits until the application reports a successful login. waitFor
 * polls a condition while moving the clock.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;

import org.robolectric.Robolectric;

import afanti.server.Server;

/** Steps that the community tests share: log in through the login screen, wait with the clock moving. */
public final class SquareSteps {

    private SquareSteps() {
    }

    /** Registers the phone on the server and logs in through the login screen. */
    public static void login(String phone) {
        // The user is stored with the md5 of secret1, the same password that is typed into the
        // login screen below.
        Server.state().createUser(phone, com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils.md5("secret1"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(AppDriver.app(), LoginActivity.class).putExtra("TEL_NUM", phone)).setup().get();
        login.passwordInput.setText("secret1");
        // Called directly with no view, as if the login button had been tapped. The status that
        // follows comes in asynchronously, hence the wait.
        login.loginAccount(null);
        assertTrue(AppDriver.idleUntil(() -> com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication
                .getInstance().getLoginStatus()
                == com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S, 10000));
    }

    /**
     * Each poll moves the clock 20 ms before checking, so delayed posts and timers keep firing. It
     * returns whether done became true before the 15000 ms limit.
     */
    public static boolean waitFor(java.util.function.BooleanSupplier done) {
        return AppDriver.idleUntil(() -> {
            AppDriver.advance(20);
            return done.getAsBoolean();
        }, 15000);
    }
}
