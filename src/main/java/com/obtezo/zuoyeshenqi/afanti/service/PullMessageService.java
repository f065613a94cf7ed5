/*
 * Sends pull messages to PullMessageHandler every two minutes until a deadline passes, then sends
 * a stop message. Each start command reads the DEADLINE extra, cancels any earlier Timer and
 * schedules a fresh PullMessageTask on a new one, so only the latest deadline is active.
 */
package com.obtezo.zuoyeshenqi.afanti.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.PullMessageHandler;
import unnamed.Logger;

public class PullMessageService extends Service {
    private static final int MSG_STOP = 1;
    private static final int MSG_PULL = 2;
    private static final int PULL_INTERVAL_MS = 2 * 60 * 1000;//two min
    private final String tag = getClass().getSimpleName();
    private Timer timer;
    private PullMessageTask pullTask;

    private Handler handler = new PullMessageHandler(this);

    class PullMessageTask extends TimerTask {
        private long deadline;

        public PullMessageTask(long deadline) {
            this.deadline = deadline;
        }

        @Override
        public void run() {
            // Before the deadline each run sends MSG_PULL; from the deadline on it sends MSG_STOP.
            if (System.currentTimeMillis() < deadline) {
                Logger.debug(PullMessageService.getTag(PullMessageService.this), "service pull message ");
                handler.sendEmptyMessage(MSG_PULL);
            } else {
                handler.sendEmptyMessage(MSG_STOP);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent or a DEADLINE extra, the deadline is the current time. The first run
        // is then already past it and sends MSG_STOP.
        long deadline = System.currentTimeMillis();
        if (intent != null) {
            deadline = intent.getLongExtra("DEADLINE", System.currentTimeMillis());
        }
        if (timer != null) {
            timer.cancel();
        }
        // A cancelled Timer cannot be reused, so a new one is built on every start command.
        timer = new Timer();
        pullTask = new PullMessageTask(deadline);
        timer.scheduleAtFixedRate(pullTask, 0, PULL_INTERVAL_MS);
        // Redelivering the intent after the service is killed restores the same deadline.
        return Service.START_REDELIVER_INTENT;
    }

    public static String getTag(PullMessageService inst) {
        return inst.tag;
    }

    public static Timer getTimer(PullMessageService inst) {
        return inst.timer;
    }
}
