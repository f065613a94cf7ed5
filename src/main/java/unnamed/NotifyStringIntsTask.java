/*
 * Runnable holding a string and two ints that, when run, passes them to eventHandler.b on
 * owner.owner, or does nothing if that handler is null at run time.
 */
package unnamed;

class NotifyStringIntsTask implements Runnable {
    final AgoraEventForwarder owner;
    final String name;
    final int x;
    final int y;

    NotifyStringIntsTask(AgoraEventForwarder owner,String name,int x,int y) {
        this.owner = owner;
        this.name = name;
        this.x = x;
        this.y = y;
    }

    public void run() {
        if(this.owner.owner.eventHandler != null) {
            this.owner.owner.eventHandler.b(this.name, this.x, this.y);
        }

    }
}
