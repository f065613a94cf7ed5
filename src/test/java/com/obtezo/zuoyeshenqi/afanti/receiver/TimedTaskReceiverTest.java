/*
 * Starts the app signed in, finds the call-back reminder armed in AlarmManager, and fires it by
 * hand three times. Each round cancels the due alarm and calls TimedTaskReceiver.onReceive with
 * the alarm's saved intent. It then checks the posted notifications for the reminder text and, in
 * the first two rounds, that a new reminder has been armed. After the third round no reminder may
 * remain armed.
 */
package com.obtezo.zuoyeshenqi.afanti.receiver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

/** The call-back reminder that the main screen arms two days on: it notifies, and re-arms up to three times. */
@RunWith(RobolectricTestRunner.class)
public class TimedTaskReceiverTest {

    /** The armed call-back reminder, or null. */
    private static PendingIntent armedReminder(AlarmManager alarms) {
        // Scans every alarm the shadow holds and matches on the saved intent's action, so other
        // scheduled alarms are passed over; it returns the first match.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (TimedTaskReceiver.ACTION_USER_CALLBACK.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm.operation;
            }
        }
        return null;
    }

    @Test
    public void theCallbackReminderNotifiesAndStopsAfterThree() throws Exception {
        AppDriver.startServer();
        LoggedIn.startApp();
        AlarmManager alarms = (AlarmManager) AppDriver.app().getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull("no reminder armed", armedReminder(alarms));

        for (int i = 1; i <= 3; i++) {
            // What Android does when the alarm goes off: it drops the alarm and hands its intent to the receiver.
            PendingIntent due = armedReminder(alarms);
            // Cancelling before delivery matters: otherwise armedReminder could find the old alarm
            // again, and the re-arm checks, as well as the final null check, would pass or fail on
            // a stale alarm.
            alarms.cancel(due);
            new TimedTaskReceiver().onReceive(AppDriver.app(), shadowOf(due).getSavedIntent());
            List<String> texts = new ArrayList<>();
            // Every posted notification is collected, so the reminder's text is found even if it
            // is not the only or the latest notification.
            for (Notification shown : shadowOf(notifications).getAllNotifications()) {
                texts.add(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
            }
            assertTrue(texts.toString(), texts.contains("作业太难？拍照搜题秒出答案，还有真人老师在线答疑！"));
            // No re-arm is checked after the third delivery; the assert after the loop requires
            // that nothing is armed by then.
            if (i < 3) {
                assertNotNull("not armed again after " + i, armedReminder(alarms));
            }
        }
        assertNull("armed a fourth time", armedReminder(alarms));
    }
}
