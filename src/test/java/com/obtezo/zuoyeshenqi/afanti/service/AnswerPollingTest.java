/*
 * Asks a question with an image that the server's bank leaves pending, using the helpers of
 * ProcessPictureActivityTest, and then runs ObtezoService by hand. The detail screen starts the
 * service and shows its searching text. The first service start polls the image search result and
 * reports the install alive. A second start must not add another alive report. Once the server's
 * question API answers the image, the detail screen shows the answer and the question's status is
 * checked.
 */
package com.obtezo.zuoyeshenqi.afanti.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import afanti.server.QuestionApi;
import afanti.server.Server;

import static com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivityTest.answerShown;
import static com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivityTest.ask;
import static com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivityTest.prepareDevice;

/** A question the bank hands to a teacher stays pending; the service polls until the answer comes, and reports the install alive. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnswerPollingTest {

    @Test
    public void aPendingQuestionGetsItsAnswerLater() throws Exception {
        prepareDevice();
        QuestionDetailActivity detail = ask(Server.state().file("/static/question/bank_3.png").data);
        final Intent[] started = new Intent[1];
        // The intent is captured inside the poll because getNextStartedService removes it from the
        // shadow's queue; the same intent then starts the service twice.
        assertTrue(AppDriver.idleUntil(() -> (started[0] = shadowOf(AppDriver.app()).getNextStartedService()) != null, 10000));
        assertEquals(ObtezoService.class.getName(), started[0].getComponent().getClassName());
        assertTrue(AppDriver.texts(detail).contains("问题查找中..."));
        // The last argument of startCommand is the start id; the second start below passes 2.
        Robolectric.buildService(ObtezoService.class, started[0]).create().startCommand(0, 1);
        assertTrue(AppDriver.idleUntil(() -> Server.served("/image_search/get_image_search_result/"), 10000));
        // The service also tells the server that the install is alive, at most once in 12 hours.
        JsonObject install = Server.state().install(UserInfo.getInstance().getInstallId());
        assertTrue("no alive report", AppDriver.idleUntil(() -> install.has("alive"), 5000));
        Robolectric.buildService(ObtezoService.class, started[0]).create().startCommand(0, 2);
        // The condition is never true, so this idles for the full 500 ms. During that time the
        // second start could add an alive report, but the array must still hold only one entry.
        AppDriver.idleUntil(() -> false, 500);
        assertEquals(1, install.getAsJsonArray("alive").size());

        // The server answers the pending question only now, so the detail screen has to pick up
        // the answer through the service's polling within 15 s.
        QuestionApi.answer("/static/question/bank_3.png", "<html><body><p>2H₂+O₂=2H₂O</p></body></html>");
        assertTrue(AppDriver.idleUntil(() -> answerShown(detail).contains("2H₂O"), 15000));
        assertEquals(1, QuestionDetailActivity.getQuestion(detail).getStatusInfo().questionStatus);
    }
}
