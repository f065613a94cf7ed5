/*
 * Works like NotifyIntPairTask but calls eventHandler.b; the handler is looked up at run time, so
 * one cleared after posting is skipped.
 */
package unnamed;

class NotifyIntPairTaskB implements Runnable {
    final AgoraEventForwarder owner;
    final int x;
    final int y;

    NotifyIntPairTaskB(AgoraEventForwarder owner,int x,int y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    public void run() {
        if(this.owner.owner.eventHandler != null) {
            this.owner.owner.eventHandler.b(this.x, this.y);
        }

    }
}
