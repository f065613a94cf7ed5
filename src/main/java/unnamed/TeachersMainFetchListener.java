/*
 * Volley success callback: the progress and refresh animations always end, and the reply text goes
 * to the fragment as a fresh server answer (fromCache false).
 */
package unnamed;

import com.android.volley.Response;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * The teachers list arrived from the server.
 */
public class TeachersMainFetchListener implements Response.Listener<String> {
    final TeachersMainFragment fragment;

    public TeachersMainFetchListener(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        fragment.dismissProgress();
        TeachersMainFragment.getRefreshList(fragment).onRefreshComplete();
        // A reply that arrives after the fragment has detached is dropped.
        if (fragment.getActivity() != null) {
            TeachersMainFragment.invokeShowMixedResponse(fragment, response, false);
        }
    }
}
