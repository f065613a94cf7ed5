/*
 * Posted to the main handler, run passes the stored RtcStats object to the manager's current event
 * handler, or drops it when none is set.
 */
package unnamed;

import io.agora.rtc.IRtcEngineEventHandler;

class StatsEventRunnable implements Runnable {
    final AgoraEventForwarder forwarder;
    final IRtcEngineEventHandler.RtcStats stats;

    StatsEventRunnable(AgoraEventForwarder forwarder, IRtcEngineEventHandler.RtcStats stats) {
        this.forwarder = forwarder;
        this.stats = stats;
    }

    @Override
    public void run() {
        if (this.forwarder.owner.eventHandler != null) {
            this.forwarder.owner.eventHandler.a(stats);
        }
    }
}
