/*
 * UI-thread step after a failed playback load: it shows the load error and tells the playback
 * fragment the load failed. It reaches the activity through the owning thread's host.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardPlaybackActivity;

class ResetFragmentRunnable implements Runnable {
    final JsonLoadThread owner;

    ResetFragmentRunnable(JsonLoadThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WhiteBoardPlaybackActivity.showLoadError(owner.host.activity);
        WhiteBoardPlaybackActivity.getPlaybackFragment(owner.host.activity).onLoadFailed();
    }
}
