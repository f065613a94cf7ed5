/*
 * Hides progress, then, when dataUrl is non-empty, passes the stored PlaybackInfo's audio URL and
 * audio timespan to the playback fragment and starts a JsonLoadThread. A null or empty dataUrl
 * shows the load error.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardPlaybackActivity;

public class PlaybackAudioRunnable implements Runnable {
    final WhiteBoardPlaybackActivity activity;

    public PlaybackAudioRunnable(WhiteBoardPlaybackActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.dismissProgress();
        if (activity.dataUrl == null) {
            WhiteBoardPlaybackActivity.showLoadError(activity);
        } else {
            if (!TextUtils.isEmpty(activity.dataUrl)) {
                // Reads the PlaybackInfo already stored on the activity, so that info must be set
                // before this runs.
                WhiteBoardPlaybackActivity.getPlaybackFragment(activity).setAudioUrl(WhiteBoardPlaybackActivity.getPlaybackInfo(activity).getAudioUrl());
                WhiteBoardPlaybackActivity.getPlaybackFragment(activity).setStartTime(WhiteBoardPlaybackActivity.getPlaybackInfo(activity).getAudioTimespan());
                // The thread receives this runnable rather than the activity.
                JsonLoadThread loadThread = new JsonLoadThread(this);
                loadThread.start();
            } else {
                WhiteBoardPlaybackActivity.showLoadError(activity);
            }
        }
    }
}
