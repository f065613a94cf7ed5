/*
 * Relays engine callbacks to the main-thread handler of its AgoraEngineManager. Each override
 * checks that an event handler is set and, if so, posts a runnable holding the callback's
 * arguments to mainHandler. A callback that arrives while no handler is set is dropped, not
 * queued. The runnables check the handler again when they run, because clearEventHandler may be
 * called after the post.
 */
package unnamed;

import io.agora.rtc.IRtcEngineEventHandler;

class AgoraEventForwarder extends IRtcEngineEventHandler {
    final AgoraEngineManager owner;

    AgoraEventForwarder(AgoraEngineManager owner) {
        this.owner = owner;
    }

    @Override
    public void a(int code) {
        if (this.owner.eventHandler != null) {
            this.owner.mainHandler.post(new IntEventRunnable(this, code));
        }
    }

    @Override
    public void a(String event, int error, int message) {
        if (this.owner.eventHandler != null) {
            this.owner.mainHandler.post(new ChannelEventRunnable(this, event, error, message));
        }
    }

    @Override
    public void a(RtcStats stats) {
        if (this.owner.eventHandler != null) {
            this.owner.mainHandler.post(new StatsEventRunnable(this, stats));
        }
    }

    @Override
    public void b(int error, int mode) {
        if (this.owner.eventHandler != null) {
            this.owner.mainHandler.post(new NotifyIntPairTaskB(this, error, mode));
        }
    }

    @Override
    public void a(int mode, int error) {
        if (this.owner.eventHandler != null) {
            this.owner.mainHandler.post(new NotifyIntPairTask(this, mode, error));
        }
    }

    @Override
    public void a() {
        if (this.owner.eventHandler != null) {
            this.owner.mainHandler.post(new NotifyNoArgTask(this));
        }
    }

    @Override
    public void b(String text, int nonFatal, int random) {
        if (this.owner.eventHandler != null) {
            this.owner.mainHandler.post(new NotifyStringIntsTask(this, text, nonFatal, random));
        }
    }
}
