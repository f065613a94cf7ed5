/*
 * Each headset plug broadcast switches the shared AgoraEngineManager speakerphone to the opposite
 * of the plug state. A broadcast with no "state" extra counts as unplugged, so the speaker is
 * turned on.
 */
package com.obtezo.zuoyeshenqi.afanti.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AgoraEngineManager;
import unnamed.Logger;

/**
 * 耳机插拔: 插上耳机时关闭扬声器, 拔出时打开扬声器。
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // state is 1 when a headset is plugged in and 0 when it is pulled out.
        boolean plugged = intent.getIntExtra("state", 0) == 1;
        Logger.info("SIP", "headset plugged=" + plugged);
        // Plugged in turns the speaker off so sound goes to the headset. Unplugged turns it on.
        AgoraEngineManager.getInstance().setSpeakerphone(!plugged);
    }
}
