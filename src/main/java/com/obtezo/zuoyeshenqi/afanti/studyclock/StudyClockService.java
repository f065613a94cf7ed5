/*
 * Runs a study timer on the IntentService worker thread. Each intent backdates a start time by the
 * seconds already studied today and schedules the first tick on the handler one second later. It
 * then takes a partial wake lock and blocks on the shared lock object. The static accessors give
 * the timer, handler, start time and lock to code outside the class. The worker thread stays
 * blocked until another thread notifies that lock or interrupts it, and then the wake lock is
 * released.
 */
package com.obtezo.zuoyeshenqi.afanti.studyclock;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import unnamed.StudyClockHandler;
import unnamed.StudyClockManager;

public class StudyClockService extends IntentService {

    private static final int MESSAGE_TICK = 1;

    /**
     * Monitor that onHandleIntent waits on; the intent only completes once something calls notify
     * or notifyAll on it.
     */
    private final Object lock = new Object();

    private long startTime = 0;

    private StudyClockManager timer = StudyClockManager.getInstance(LeshangxueApplication.getInstance());

    private PowerManager.WakeLock wakeLock;

    public StudyClockService() {
        super("studyClockService");
    }


    private Handler handler = new StudyClockHandler(this);

    public static StudyClockManager getTimer(StudyClockService service) {
        return service.timer;
    }

    public static Handler getHandler(StudyClockService service) {
        return service.handler;
    }

    public static long getStartTime(StudyClockService service) {
        return service.startTime;
    }

    public static Object getLock(StudyClockService service) {
        return service.lock;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"StudyClockService");

        // Backdating lets elapsed time count earlier study: with 90 seconds studied today and
        // elapsedRealtime at 500000 ms, startTime becomes 410000.
        startTime = SystemClock.elapsedRealtime() - timer.todayStudySeconds * 1000;
        handler.sendEmptyMessageDelayed(MESSAGE_TICK,1000);  //每隔1000毫秒，即1s通知一次。

        // The partial wake lock keeps the CPU running while the thread waits, so ticks keep
        // arriving with the screen off.
        wakeLock.acquire();
        synchronized (lock) {
            try {
                lock.wait();
            } catch (InterruptedException e) {
                // exit
            }
        }
        // Reached after a notify or an interrupt; either way the lock taken above is released.
        wakeLock.release();
    }
}
