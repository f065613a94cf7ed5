package com.obtezo.zuoyeshenqi.afanti.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import afanti.server.Server;
import unnamed.QuestionCache;

/** A question queued for its answer starts the service, which asks the server for the answer. */
@RunWith(RobolectricTestRunner.class)
public class AnswerPollingTest {

    @Test
    public void queuedQuestionStartsThePollingService() throws Exception {
        AppDriver.startServer();
        Question question = new Question();
        question.setSearchResultQuestionId(987654321L);
        QuestionCache.addAnswerQuestion(question);
        try {
            Intent started = shadowOf(AppDriver.app()).getNextStartedService();
            assertNotNull("queuing a question started no service", started);
            assertEquals(ObtezoService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(ObtezoService.class, started).create().startCommand(0, 1);
            assertTrue(AppDriver.idleUntil(() -> Server.served("/image_search/get_image_search_result/"), 10000));
        } finally {
            QuestionCache.removeAnswerQuestion(987654321L);
        }
    }
}
