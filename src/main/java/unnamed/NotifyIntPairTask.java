package unnamed;

/**
 * Posts a two-int event to the manager's handler; the handler is read when the task runs, not when
 * it is built.
 */
class NotifyIntPairTask implements Runnable {
    final RtcEventRelay owner;
    final int x;
    final int y;
    NotifyIntPairTask(RtcEventRelay owner,int x,int y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    public void run() {
        // A null handler drops the event silently.
        if(this.owner.manager.eventHandler != null) {
            this.owner.manager.eventHandler.a(this.x, this.y);
        }

    }
}
