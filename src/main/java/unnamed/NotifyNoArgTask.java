package unnamed;

/**
 * Posts an event with no arguments to the manager's handler.
 */
class NotifyNoArgTask implements Runnable {
    final RtcEventRelay owner;

    NotifyNoArgTask(RtcEventRelay owner) {
        this.owner = owner;
    }

    public void run() {
        // Skipped when no handler is set.
        if(this.owner.manager.eventHandler != null) {
            this.owner.manager.eventHandler.a();
        }

    }
}
