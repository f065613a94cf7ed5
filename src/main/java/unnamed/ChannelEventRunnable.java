/*
 * Posted to the main handler, run passes the stored string and two ints unchanged to the manager's
 * current event handler, or drops them when none is set.
 */
package unnamed;

class ChannelEventRunnable implements Runnable {
    final AgoraEventForwarder forwarder;
    final String channel;
    final int uid;
    final int elapsed;

    ChannelEventRunnable(AgoraEventForwarder forwarder, String channel, int uid, int elapsed) {
        this.forwarder = forwarder;
        this.channel = channel;
        this.uid = uid;
        this.elapsed = elapsed;
    }

    @Override
    public void run() {
        if (this.forwarder.owner.eventHandler != null) {
            this.forwarder.owner.eventHandler.a(channel, uid, elapsed);
        }
    }
}
