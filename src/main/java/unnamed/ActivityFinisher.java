/*
 * Finishes the activity held by the bridge when run, so that close can be posted as a Runnable.
 */
package unnamed;

class ActivityFinisher implements Runnable {
    final BrowserBridge bridge;

    ActivityFinisher(final BrowserBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        this.bridge.activity.finish();
    }
}
