/*
 * Routes broadcast actions to the StudyClockManager singleton. Showing builds a fresh notification
 * and posts it. Hiding and the daily reset only act when no study session is running. A reset that
 * arrives during a session sets the manager's resetPending flag instead. Start begins a session.
 */
package com.obtezo.zuoyeshenqi.afanti.studyclock.recevier;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.StudyClockManager;

public class AlarmReceiver extends BroadcastReceiver {

    public static final String ACTION_SHOW_NOTIFICATION = "ACTION_SHOW_NOTIFICATION";
    public static final String ACTION_HIDE_NOTIFICATION = "ACTION_HIDE_NOTIFICATION";
    public static final String ACTION_CLEAN_EVERYDAY_DATA = "ACTION_CLEAN_EVERYDAY_DATA";
    public static final String ACTION_TIMER_START = "ACTION_TIMER_START";
    public static final String ACTION_TIMER_PAUSE = "ACTION_TIMER_PAUSE";
    public static final String ACTION_TIMER_RESUME = "ACTION_TIMER_RESUME";
    public static final String ACTION_TIMER_FINISH = "ACTION_TIMER_FINISH";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions that match no case fall through the switch with no effect.
        switch (intent.getAction()) {
            case ACTION_SHOW_NOTIFICATION:
                Notification notification = StudyClockManager.getInstance(context).buildNotification(context);
                StudyClockManager.getInstance(context).postNotification(notification);
                break;
            case ACTION_HIDE_NOTIFICATION:
                // Keeps the notification while a session is running.
                if (!StudyClockManager.getInstance(context).isStudying()) {
                    StudyClockManager.getInstance(context).cancelNotification();
                }
                break;
            case ACTION_CLEAN_EVERYDAY_DATA:
                if (!StudyClockManager.getInstance(context).isStudying()) {
                    StudyClockManager.getInstance(context).resetDailyStudy();
                } else {
                    // Instead of clearing today's total in the middle of a session, the reset is
                    // recorded in resetPending. Acting on that flag is left to StudyClockManager.
                    StudyClockManager.getInstance(context).resetPending.set(true);
                }
                break;
            case ACTION_TIMER_START:
                StudyClockManager.getInstance(context).startStudying();
                break;
        }
    }
}
