package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.studyclock.StudyClockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import afanti.server.MoneyApi;
import afanti.server.Server;
import afanti.server.User;

@RunWith(RobolectricTestRunner.class)
public class StudyClockTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    private static String text(StudyClockActivity clock, int id) {
        return ((TextView) clock.findViewById(id)).getText().toString();
    }

    @Test
    public void aStudyPeriodIsTimedSentAndRanked() throws Exception {
        User user = LoggedIn.newUser();
        StudyClockActivity clock = Robolectric.buildActivity(StudyClockActivity.class).setup().get();

        // Stopped at once: nothing studied, the period is still sent and ranked at 0%.
        clock.findViewById(R.id.first_panel).performClick();
        clock.findViewById(R.id.fourth_panel).performClick();
        assertTrue(AppDriver.idleUntil(() -> "击败全国0%的同学".equals(text(clock, R.id.rate)), 10000));

        // Back home, start again: the service ticks each second while the clock runs.
        clock.onBackPressed();
        clock.findViewById(R.id.first_panel).performClick();
        // The running clock shows a notification that opens the clock.
        android.app.NotificationManager nm = (android.app.NotificationManager)
                AppDriver.app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.app.Notification shown = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(StudyClockActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("IS_FROM_NOTIFICATION", false));
        Intent service = shadowOf(AppDriver.app()).getNextStartedService();
        assertNotNull(service);
        Robolectric.buildService(StudyClockService.class, service).create().startCommand(0, 1);
        // The service counts on its own thread; give it real time to start, a second at a time.
        for (int i = 0; i < 60 && !"00:00:30".equals(text(clock, R.id.total_time)); i++) {
            AppDriver.idleUntil(() -> false, 50);
            AppDriver.advance(1000);
        }
        assertEquals("00:00:30", text(clock, R.id.total_time));
        clock.findViewById(R.id.fourth_panel).performClick();
        assertTrue(AppDriver.idleUntil(() -> text(clock, R.id.rate).startsWith("击败全国")
                && !text(clock, R.id.rate).equals("击败全国0%的同学"), 10000));
        assertEquals(30, (int) MoneyApi.wallet(user).studyDays.values().iterator().next());

        // The history shows today's total.
        clock.onBackPressed();
        clock.findViewById(R.id.history_log).performClick();
        StudyClockHistoryActivity history = AppDriver.follow(clock, StudyClockHistoryActivity.class);
        assertNotNull(history);
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(history).containsAll(
                java.util.Arrays.asList("今日学习总时长", "00:00:30")), 10000));
    }
}
