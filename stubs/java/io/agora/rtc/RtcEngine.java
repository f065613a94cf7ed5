/*
 * Stand-in for the Agora voice SDK's RtcEngine (no registry serves it). There is no audio here:
 * joinChannel joins at once and reports it through the handler (b(channel, uid, elapsed)), as
 * the lesson start waits for that; leaveChannel reports the leave (a(RtcStats)). The audio
 * switches and device monitors answer 0 (done) and change nothing.
 */
package io.agora.rtc;

import android.content.Context;

import java.util.Random;

public class RtcEngine {
    private final IRtcEngineEventHandler handler;
    private String channel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    /** uid 0 asks the engine for one; the answer carries the uid that was used. */
    public synchronized int joinChannel(String key, String channelName, String info, int uid) {
        channel = channelName;
        int joinedUid = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        // The join is reported on the caller's thread before joinChannel returns, whereas Agora
        // reports it later from its own thread; key and info are ignored.
        handler.b(channelName, joinedUid, 0);
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel != null) {
            channel = null;
            handler.a(new IRtcEngineEventHandler.RtcStats());
        }
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int monitorHeadsetEvent(boolean monitor) {
        return 0;
    }

    public int monitorConnectionEvent(boolean monitor) {
        return 0;
    }

    public int monitorBluetoothHeadsetEvent(boolean monitor) {
        return 0;
    }

    public int enableHighPerfWifiMode(boolean enable) {
        return 0;
    }
}
