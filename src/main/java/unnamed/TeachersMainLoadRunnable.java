/*
 * Meant to be posted after a fetch has stored its reply on the fragment. It ends the progress and
 * refresh animations, then shows the stored reply or, when there is none, the refresh button.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * Shows the teachers that TeachersMainDataThread2 fetched, on the UI thread; without a reply the
 * refresh button comes back.
 */
public class TeachersMainLoadRunnable implements Runnable {
    final TeachersMainFragment fragment;
    /**
     * Passed on to the fragment's display method to tell a cached reply from a fresh one.
     */
    final boolean fromCache;

    public TeachersMainLoadRunnable(TeachersMainFragment fragment, boolean fromCache) {
        this.fragment = fragment;
        this.fromCache = fromCache;
    }

    @Override
    public void run() {
        fragment.dismissProgress();
        TeachersMainFragment.getRefreshList(fragment).onRefreshComplete();
        String response = TeachersMainFragment.getLastResponse(fragment);
        if (response != null) {
            TeachersMainFragment.invokeShowMixedResponse(fragment, response, fromCache);
        } else {
            TeachersMainFragment.getRefreshButton(fragment).setVisibility(View.VISIBLE);
        }
    }
}
