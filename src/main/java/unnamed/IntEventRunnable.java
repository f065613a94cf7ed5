/*
 * Posted to the main handler, run passes the stored int to the manager's current event handler, or
 * drops it when none is set.
 */
package unnamed;

class IntEventRunnable implements Runnable {
    final AgoraEventForwarder forwarder;
    final int code;

    IntEventRunnable(AgoraEventForwarder forwarder, int code) {
        this.forwarder = forwarder;
        this.code = code;
    }

    @Override
    public void run() {
        if (this.forwarder.owner.eventHandler != null) {
            this.forwarder.owner.eventHandler.a(code);
        }
    }
}
