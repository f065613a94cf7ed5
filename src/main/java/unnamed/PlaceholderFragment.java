package unnamed;

import android.support.v4.app.Fragment;

/**
 * An empty fragment with no view or behavior of its own.
 */
public class PlaceholderFragment extends Fragment {
}
