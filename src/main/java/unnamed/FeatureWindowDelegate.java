/*
 * Delegate that turns on the action-mode overlay and builds an ActionModeLayoutDelegate as its
 * action bar.
 */
package unnamed;

import android.os.Bundle;
import android.view.Window;

class FeatureWindowDelegate extends ActivityDelegate {

    FeatureWindowDelegate(ActivityHost host) {
        super(host);
    }

    @Override
    public ActionBar createDelegate() {
        ensureInitialized();
        return new ActionModeLayoutDelegate(activity, activity);
    }

    @Override
    void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate.
        activity.getWindow().requestFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        super.onCreate(savedInstanceState);
    }
}
