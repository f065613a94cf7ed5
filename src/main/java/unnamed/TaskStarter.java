/*
 * Starts the bridge's QueryTask with the given time. Any exception from creating or executing the
 * task is caught and only logged, so a failed start does not reach the caller.
 */
package unnamed;

class TaskStarter implements Runnable {
    final BrowserBridge bridge;
    final long time;

    TaskStarter(final BrowserBridge bridge, final long time) {
        this.bridge = bridge;
        this.time = time;
    }

    @Override
    public void run() {
        try {
            this.bridge.new QueryTask().execute(new Long[] { this.time });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
