/*
 * Empties AnalyticsTracker's shared event buffer on STATUS_CLEAR_BUFFER, after the processor has
 * copied those events into preferences.
 */
package unnamed;

import java.util.ArrayList;

class TrackerStatusListener
implements AnalyticsBase.StatusListener {
    final AnalyticsTracker tracker;

    TrackerStatusListener(AnalyticsTracker analyticsTracker) {
        this.tracker = analyticsTracker;
    }

    @Override
    public boolean hasDelegate() {
        // Always false; this listener forwards to no other.
        return false;
    }

    @Override
    public void onStatus(int status) {
        switch (status) {
            default: {
                break;
            }
            // Success and any other code leave the buffer as it is.
            case 0: {
                break;
            }
            case -2: {
                ArrayList<String> arrayList = this.tracker.eventBuffer;
                synchronized (arrayList) {
                    this.tracker.eventBuffer.clear();
                    break;
                }
            }
        }
    }
}
