/*
 * Schedules a one-shot wake-up broadcast to TimedTaskReceiver, with action action_user_callback,
 * about two days ahead. It also keeps a counter in PrefsManager under user_callback_time whose
 * limit is 3. computeNextTriggerTime picks the moment, and scheduleAlarm replaces any pending
 * alarm with a new one at that time. The count methods let callers reset, test and increment the
 * counter.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.receiver.TimedTaskReceiver;

import java.util.Calendar;
import java.util.Date;

public class UserCallbackAlarm
{
    /**
     * 86,400,000 ms; the int product fits, so it does not overflow before widening to long.
     */
    public static final long DAY_MILLIS = 1000 * 3600 * 24;
    public static UserCallbackAlarm instance;
    public final int reserveCode = 19;
    public final int requestCode = 17;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static UserCallbackAlarm getInstance()
    {
        if (instance == null)
        {
            instance = new UserCallbackAlarm();
        }
        return instance;
    }

    /**
     * Takes two days from now, pushes Friday to Saturday, then sets 11:00 on weekends or 18:30 on
     * Monday to Thursday. Example: called on a Wednesday it lands on Friday, moves to Saturday and
     * returns Saturday 11:00:00.000; called on a Tuesday evening it returns Thursday 18:30. The
     * default branch would only match Friday, which the shift has already removed.
     */
    public long computeNextTriggerTime()
    {
        Calendar calendar = Calendar.getInstance();

        Date date = new Date(calendar.getTime().getTime() + 2 * DAY_MILLIS);
        calendar.setTime(date);
        // Friday is skipped, move to the next day
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)
        {
            date.setTime(date.getTime() + DAY_MILLIS);
            calendar.setTime(date);
        }

        switch (calendar.get(Calendar.DAY_OF_WEEK))
        {
            case Calendar.SUNDAY:
            case Calendar.SATURDAY:
                calendar.set(Calendar.HOUR_OF_DAY, 11);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                break;
            case Calendar.MONDAY:
            case Calendar.TUESDAY:
            case Calendar.WEDNESDAY:
            case Calendar.THURSDAY:
                calendar.set(Calendar.HOUR_OF_DAY, 18);
                calendar.set(Calendar.MINUTE, 30);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                break;
            default:
                break;
        }

        return calendar.getTimeInMillis();
    }

    public void scheduleAlarm()
    {
        Context context = LeshangxueApplication.getInstance();
        Intent intent = new Intent(context, TimedTaskReceiver.class);
        intent.setAction("action_user_callback");
        // The same request code, intent and FLAG_UPDATE_CURRENT give a matching PendingIntent on
        // each call. The cancel below therefore removes the alarm from the previous call, so only
        // one stays pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(LeshangxueApplication.getInstance(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) LeshangxueApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent); // cancel the last alarm
        alarmManager.set(AlarmManager.RTC_WAKEUP, computeNextTriggerTime(), pendingIntent);
    }

    public void resetCallbackCount()
    {
        PrefsManager.getInstance().setInt("user_callback_time", 0).commit();
    }

    /**
     * 是否运营周期内的限制
     */
    public boolean hasReachedCallbackLimit()
    {
        // Counts 0, 1 and 2 allow another callback; 3 or more means the limit is reached.
        return PrefsManager.getInstance().getInt("user_callback_time", 0) >= 3;
    }

    public void incrementCallbackCount()
    {
        // Reads and then writes the stored count; a missing value counts as 0, so the first call
        // stores 1.
        PrefsManager.getInstance().setInt("user_callback_time", PrefsManager.getInstance().getInt("user_callback_time", 0) + 1).commit();
    }
}
