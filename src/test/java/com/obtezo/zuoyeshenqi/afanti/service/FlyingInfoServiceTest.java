/*
 * Seeds the server with one user's post and a second user's reply to it. It then creates
 * FlyingInfoService directly, binds a listener through the service's binder, and waits for a JSON
 * string that contains the reply text. The listener feeds a queue bounded at four entries. The
 * test takes the first entry and destroys the service before asserting.
 */
package com.obtezo.zuoyeshenqi.afanti.service;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import afanti.server.Server;
import afanti.server.SquareApi;
import afanti.server.User;

@RunWith(RobolectricTestRunner.class)
public class FlyingInfoServiceTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    /** Deprecated and bound by nothing, the service still hands the carousel's pairs to its listener. */
    @Test
    public void boundListenerGetsTheFlyingInfo() throws Exception {
        User asker = Server.state().createUser("13900006001", "x");
        User helper = Server.state().createUser("13900006002", "x");
        SquareApi.store().addComment(SquareApi.store().addPost(asker, "飞窗里的问题", "高一", "数学", 1),
                helper, "飞窗里的回答", 0, "", "");
        FlyingInfoService service = Robolectric.buildService(FlyingInfoService.class).create().get();
        BlockingQueue<String> infos = new ArrayBlockingQueue<>(4);
        ((FlyingInfoService.FlyingInfoBinder) service.onBind(new Intent())).bindListener(infos::offer);
        AppDriver.idleUntil(() -> !infos.isEmpty(), 10000);
        String json = infos.poll(1, TimeUnit.SECONDS);
        // The service is destroyed before the assertion, so it is stopped even when the check
        // fails.
        service.onDestroy();
        assertTrue(json != null && json.contains("飞窗里的回答"));
    }
}
