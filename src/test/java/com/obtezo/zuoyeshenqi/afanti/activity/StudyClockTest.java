/*
 * Exercises the study clock for a logged-in user against the test server. It covers timing a
 * period, sending it and getting a rank back, the notification and service a running clock starts,
 * the history, and the daily alarm moved from settings. Panels are driven by clicks: first_panel
 * starts the clock and fourth_panel stops it. StudyClockService is built by hand from the intent
 * the activity started, because Robolectric only records started services. Its counting thread
 * needs real time as well as clock advances.
 */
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
        // The server must be up before the user is created and before any screen is built.
        AppDriver.startServer();
    }

    /**
     * Reads a TextView's text by id. The rate and total time change asynchronously, so callers
     * poll through it.
     */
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
        // The rate is only filled in when the server replies, so it is polled for up to ten
        // seconds rather than read once.
        assertTrue(AppDriver.idleUntil(() -> "击败全国0%的同学".equals(text(clock, R.id.rate)), 10000));

        // Back home, start again: the service ticks each second while the clock runs.
        clock.onBackPressed();
        // Starting again after going back starts the service and posts the notification read
        // below.
        clock.findViewById(R.id.first_panel).performClick();
        // The running clock shows a notification that opens the clock.
        android.app.NotificationManager nm = (android.app.NotificationManager)
                AppDriver.app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The first posted notification is taken to be the clock's. Its content intent must open
        // StudyClockActivity with IS_FROM_NOTIFICATION set.
        android.app.Notification shown = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(StudyClockActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("IS_FROM_NOTIFICATION", false));
        Intent service = shadowOf(AppDriver.app()).getNextStartedService();
        assertNotNull(service);
        // Runs the service on the intent the activity started, with flags 0 and start id 1.
        Robolectric.buildService(StudyClockService.class, service).create().startCommand(0, 1);
        // The service counts on its own thread; give it real time to start, a second at a time.
        for (int i = 0; i < 60 && !"00:00:30".equals(text(clock, R.id.total_time)); i++) {
            // The condition is never true, so this only gives the service thread real time to run.
            AppDriver.idleUntil(() -> false, 50);
            AppDriver.advance(1000);
        }
        assertEquals("00:00:30", text(clock, R.id.total_time));
        clock.findViewById(R.id.fourth_panel).performClick();
        // A studied period now ranks above nothing, so any rate text except the 0% one passes.
        assertTrue(AppDriver.idleUntil(() -> text(clock, R.id.rate).startsWith("击败全国")
                && !text(clock, R.id.rate).equals("击败全国0%的同学"), 10000));
        // The wallet keeps study days as a map, and its only entry must equal 30, the seconds just
        // timed.
        assertEquals(30, (int) MoneyApi.wallet(user).studyDays.values().iterator().next());

        // The history shows today's total.
        clock.onBackPressed();
        clock.findViewById(R.id.history_log).performClick();
        StudyClockHistoryActivity history = AppDriver.follow(clock, StudyClockHistoryActivity.class);
        assertNotNull(history);
        // The history loads from the server, so both texts are polled for.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.texts(history).containsAll(
                java.util.Arrays.asList("今日学习总时长", "00:00:30")), 10000));
    }

    @Test
    public void settingsMoveTheDailyAlarmThatShowsTheClock() throws Exception {
        LoggedIn.newUser();
        StudyClockActivity clock = Robolectric.buildActivity(StudyClockActivity.class).setup().get();
        // The top bar's top_bar_share button opens the settings.
        clock.findViewById(R.id.top_bar_share).performClick();
        StudyClockSettingActivity settings = AppDriver.follow(clock, StudyClockSettingActivity.class);
        assertNotNull(settings);
        settings.findViewById(R.id.first_block_push).performClick();
        // The time picker dialog that first_block_push opened. The picker inside it is reached
        // through the settings activity.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StudyClockSettingActivity.getTimePicker(settings).setCurrentHour(7);
        StudyClockSettingActivity.getTimePicker(settings).setCurrentMinute(30);
        dialog.findViewById(R.id.timePickerConfirnButton).performClick();
        // Confirming writes the chosen time as zero-padded hours and minutes.
        assertEquals("07:30", ((TextView) settings.findViewById(R.id.time_text_left)).getText().toString());

        // The daily alarm now goes off at 7:30; when it does, AlarmReceiver shows the clock's notification.
        android.app.AlarmManager am = (android.app.AlarmManager) AppDriver.app().getSystemService(android.content.Context.ALARM_SERVICE);
        // The alarm that carries ACTION_SHOW_NOTIFICATION, found by showAlarm.
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm show = showAlarm(am);
        assertNotNull(show);
        // The trigger time is read back in the default time zone, so hour and minute compare
        // directly with 7:30.
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(show.getTriggerAtMs());
        assertEquals(7, at.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(java.util.Calendar.MINUTE));
        android.app.NotificationManager nm = (android.app.NotificationManager)
                AppDriver.app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Clearing first means the count after firing shows only what the alarm posted.
        nm.cancelAll();
        shadowOf(am).fireAlarm(show);
        // The receiver may post on a later loop turn, so the test waits up to 3 s before expecting
        // exactly one notification.
        AppDriver.idleUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 3000);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        // Switched off: the notification goes and the alarm with it.
        ((android.widget.CompoundButton) settings.findViewById(R.id.switch_button)).setChecked(false);
        // The finally turns the switch back on even if a check fails, so the last assertion sees
        // the alarm set again.
        try {
            assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
            assertEquals(null, showAlarm(am));
        } finally {
            ((android.widget.CompoundButton) settings.findViewById(R.id.switch_button)).setChecked(true);
        }
        // Switched on again: the daily alarm is back.
        assertNotNull(showAlarm(am));
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent wraps an intent with action
     * ACTION_SHOW_NOTIFICATION, or null if there is none. Alarms with no operation are skipped.
     */
    private static org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm showAlarm(android.app.AlarmManager am) {
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (a.operation != null && "ACTION_SHOW_NOTIFICATION".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }
}
