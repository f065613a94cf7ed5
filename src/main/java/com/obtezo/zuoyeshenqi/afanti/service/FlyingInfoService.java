/*
 * Deprecated bound service that, once a listener binds, runs a FlyingInfoTimerTask immediately and
 * then every five minutes at a fixed rate. Clients get a FlyingInfoBinder from onBind and call
 * bindListener. That call stores the listener in a public field and starts the Timer only on the
 * first call; onDestroy cancels the Timer.
 */
package com.obtezo.zuoyeshenqi.afanti.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.FlyingInfoTimerTask;
import unnamed.Logger;

@Deprecated
public class FlyingInfoService extends Service {
    private final String tag = getClass().getSimpleName();
    private Timer timer;
    private boolean running = false;
    private FlyingInfoBinder binder = new FlyingInfoBinder();
    /**
     * 300000 ms is five minutes, the fixed-rate period of the task.
     */
    private static final int INTERVAL_MS = 300000;
    /**
     * A single task instance is created with the service. A TimerTask can be scheduled only once,
     * which the running flag guards.
     */
    private TimerTask task = new FlyingInfoTimerTask(this);

    public static String getTag(FlyingInfoService service) {
        return service.tag;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        Logger.debug(tag, "on create.");
        super.onCreate();
        running = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        Logger.debug(tag, "on destroy.");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(tag, "on start command ");
        return super.onStartCommand(intent, flags, startId);
    }

    public FlyingInfoListener listener;

    public interface FlyingInfoListener {
        void onInfo(String json);
    }

    public class FlyingInfoBinder extends Binder {
        public void bindListener(FlyingInfoListener listener) {
            Logger.debug("FlyingInfoService", "Timer load flying info .");
            FlyingInfoService.this.listener = listener;
            // Later binds only replace the listener; the timer already running keeps its schedule.
            if (!running) {
                running = true;
                timer = new Timer();
                timer.scheduleAtFixedRate(task, 0, INTERVAL_MS);
            } else {
                Logger.debug(FlyingInfoService.getTag(FlyingInfoService.this), "It is running.");
            }
        }
    }


}
