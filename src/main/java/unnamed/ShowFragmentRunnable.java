/*
 * UI-thread step after a successful playback data load: it tells the playback fragment the load
 * succeeded, reaching the activity through the owning thread's host.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardPlaybackActivity;

class ShowFragmentRunnable implements Runnable {
    final JsonLoadThread owner;

    ShowFragmentRunnable(JsonLoadThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WhiteBoardPlaybackActivity.getPlaybackFragment(owner.host.activity).onLoadSuccess();
    }
}
