/*
 * Parses the string value as a long and starts the bridge's QueryTask with it. A value that is not
 * a number, or any failure starting the task, is caught and only logged, and then no task runs.
 */
package unnamed;

class LongTaskStarter implements Runnable {
    final BrowserBridge bridge;
    final String value;

    LongTaskStarter(final BrowserBridge bridge, final String value) {
        this.bridge = bridge;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            this.bridge.new QueryTask().execute(new Long[] { Long.parseLong(this.value) });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
