/*
 * TextLimiter load callback tied to one PersonalityFragment. Success refreshes the fragment's info
 * through its static refreshInfo; failure only writes a debug log.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * When the user info has been loaded, the "me" tab shows it again.
 */
public class ConfigLoadCallback implements TextLimiter.LoadCallback {
    private static final String TAG = "ConfigLoadCallback";

    final PersonalityFragment fragment;

    public ConfigLoadCallback(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded() {
        // The reply can come after the tab has been left; then there is no view to fill.
        if (fragment.isAdded()) {
            PersonalityFragment.refreshInfo(fragment);
        }
    }

    @Override
    public void onLoadFailed() {
        // The tab keeps showing the stored user info.
        Logger.debug(TAG, "user info not loaded");
    }
}
