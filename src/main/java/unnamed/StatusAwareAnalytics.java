/*
 * Base for analytics classes that react to status codes: its ListenerWrapper calls the subclass's
 * onStatusChanged first, then forwards the code to the wrapped listener if there is one.
 */
package unnamed;

public abstract class StatusAwareAnalytics
extends AnalyticsBase {
    protected abstract void onStatusChanged(int status);

    class ListenerWrapper
    implements AnalyticsBase.StatusListener {
        private AnalyticsBase.StatusListener delegate;

        public ListenerWrapper(AnalyticsBase.StatusListener statusListener) {
            this.delegate = statusListener;
        }

        @Override
        public boolean hasDelegate() {
            return this.delegate != null;
        }

        @Override
        public void onStatus(int status) {
            StatusAwareAnalytics.this.onStatusChanged(status);
            if (this.delegate != null) {
                this.delegate.onStatus(status);
            }
        }
    }

}
