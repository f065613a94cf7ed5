/*
 * Process-wide holder for one RtcEngine. Callers get the single instance, call createEngine, then
 * join or leave channels and switch speaker and mute. Engine callbacks go to an
 * AgoraEventForwarder, which reposts them through mainHandler to the handler last given to
 * setEventHandler. Each engine call is skipped while the engine is still null, so calls made
 * before createEngine do nothing.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

public class AgoraEngineManager {
    IRtcEngineEventHandler eventHandler;
    private String appId = "YOUR_AGORA_APP_ID";
    private RtcEngine engine;
    /**
     * The no-argument Handler posts to the looper of the thread that first calls getInstance, so
     * that thread must have a looper.
     */
    Handler mainHandler = new Handler();
    private IRtcEngineEventHandler nativeHandler = new AgoraEventForwarder(this);

    private AgoraEngineManager() {
    }

    public static AgoraEngineManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setEventHandler(IRtcEngineEventHandler handler) {
        this.eventHandler = handler;
    }

    public synchronized void joinChannel(String channel, String token, int uid) {
        if (this.engine != null) {
            this.engine.joinChannel(this.appId, channel, token, uid);
        }
    }

    /**
     * Only the first call creates and configures the engine; later calls find it non-null and
     * return.
     */
    public synchronized void createEngine(boolean initialize) {
        if (this.engine == null) {
            this.engine = RtcEngine.create(LeshangxueApplication.getInstance(), this.appId, this.nativeHandler);
            this.engine.monitorHeadsetEvent(true);
            this.engine.monitorConnectionEvent(true);
            this.engine.monitorBluetoothHeadsetEvent(true);
            this.engine.enableHighPerfWifiMode(true);
        }
    }

    public boolean isInitialized() {
        return this.engine != null;
    }

    public void setSpeakerphone(boolean speakerphone) {
        if (this.engine != null) {
            this.engine.setEnableSpeakerphone(speakerphone);
        }
    }

    public synchronized void leaveChannel() {
        if (this.engine != null) {
            this.engine.leaveChannel();
        }
    }

    /**
     * One flag drives both the local stream and all remote streams, so audio is muted or unmuted
     * in both directions together.
     */
    public void muteAudio(boolean mute) {
        if (this.engine != null) {
            this.engine.muteLocalAudioStream(mute);
            this.engine.muteAllRemoteAudioStreams(mute);
        }
    }

    public void clearEventHandler() {
        this.eventHandler = null;
    }

    static class InstanceHolder {
        public static AgoraEngineManager instance = new AgoraEngineManager();

        private InstanceHolder() {
        }
    }
}
