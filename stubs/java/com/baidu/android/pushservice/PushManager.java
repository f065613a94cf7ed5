/*
 * Stand-in for the Baidu push SDK's PushManager (no registry serves it). There is no push
 * server: startWork binds at once with a user id and channel id made on this device (kept in
 * preferences, so they stay the same across runs) and reports the bind as the SDK does, by a
 * broadcast to this app's PushMessageReceiver, whose onBind then runs.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;
import java.util.UUID;

public class PushManager {
    static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

    public static void startWork(Context context, int loginType, String apiKey) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences("baidu_push_local", Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        String channelId = prefs.getString("channel_id", null);
        if (userId == null || channelId == null) {
            Random random = new Random();
            userId = String.valueOf(Math.abs(random.nextLong() % 1000000000000000000L));
            channelId = String.valueOf(Math.abs(random.nextLong() % 10000000000000000L));
            prefs.edit().putString("user_id", userId).putString("channel_id", channelId).apply();
        }
        Intent bind = new Intent(ACTION_RECEIVE).setPackage(app.getPackageName());
        bind.putExtra("error_code", 0);
        bind.putExtra("app_id", apiKey);
        bind.putExtra("user_id", userId);
        bind.putExtra("channel_id", channelId);
        bind.putExtra("request_id", UUID.randomUUID().toString());
        app.sendBroadcast(bind);
    }
}
