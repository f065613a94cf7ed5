/*
 * Each alarm starts ObtezoService again. startService on a running service only delivers a new
 * start command, so repeated alarms do not create a second instance.
 */
package com.obtezo.zuoyeshenqi.afanti.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.service.ObtezoService;

import unnamed.Logger;

/**
 * Target of the hourly alarm that ObtezoService schedules: it starts the service again, so answer
 * polling, push and crash reporting keep running.
 */
public class ObtezoAndroidReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("ObtezoAndroidReceiver", "alarm, start ObtezoService");
        Intent serviceIntent = new Intent(context, ObtezoService.class);
        // Flag value 1 lets the service start push and crash reporting.
        serviceIntent.setFlags(1);
        context.startService(serviceIntent);
    }
}
