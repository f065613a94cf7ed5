package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Base class for payment fragments that report results to the hosting activity.
 */
public class CallbackFragment extends Fragment {

    protected PayCallback2 callback;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement PayCallback2. Otherwise this cast throws
        // ClassCastException on attach.
        callback = (PayCallback2)activity;
    }

}
