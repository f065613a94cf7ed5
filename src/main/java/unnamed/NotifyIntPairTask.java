/*
 * Runnable that holds two ints and, when run, passes them to eventHandler.a reached through
 * owner.owner, skipping the call if that handler is null at that moment.
 */
package unnamed;

class NotifyIntPairTask implements Runnable {
    final AgoraEventForwarder owner;
    final int x;
    final int y;
    NotifyIntPairTask(AgoraEventForwarder owner,int x,int y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    public void run() {
        if(this.owner.owner.eventHandler != null) {
            this.owner.owner.eventHandler.a(this.x, this.y);
        }

    }
}
