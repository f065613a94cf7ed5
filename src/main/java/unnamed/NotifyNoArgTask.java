/*
 * Runnable that calls eventHandler.a() on owner.owner when run, and does nothing if that handler
 * is null at that moment.
 */
package unnamed;

class NotifyNoArgTask implements Runnable {
    final AgoraEventForwarder owner;

    NotifyNoArgTask(AgoraEventForwarder owner) {
        this.owner = owner;
    }

    public void run() {
        if(this.owner.owner.eventHandler != null) {
            this.owner.owner.eventHandler.a();
        }

    }
}
