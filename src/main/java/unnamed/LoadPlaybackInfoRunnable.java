/*
 * Runs after the playback info fetch: it hides progress, parses dataUrl into a new PlaybackInfo
 * stored on the activity, and starts loading playback data when the status is 0 and both the audio
 * and JSON URLs are present. Each other outcome (a null dataUrl, a nonzero status, or an empty
 * URL) shows the load error instead.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardPlaybackActivity;

public class LoadPlaybackInfoRunnable implements Runnable {
    final WhiteBoardPlaybackActivity activity;

    public LoadPlaybackInfoRunnable(WhiteBoardPlaybackActivity a) {
        activity=a;
    }

    @Override
    public void run() {
        // Dismissed first, so the progress indicator is hidden on every path, both error and
        // success.
        activity.dismissProgress();
        if (activity.dataUrl == null) {
            WhiteBoardPlaybackActivity.showLoadError(activity);
        } else {
            // A fresh PlaybackInfo replaces any earlier one before parsing, so no values from a
            // previous load carry over.
            WhiteBoardPlaybackActivity.setPlaybackInfo(activity,activity.new PlaybackInfo());
            WhiteBoardPlaybackActivity.getPlaybackInfo(activity).parseResponse(activity.dataUrl);
            if (WhiteBoardPlaybackActivity.getPlaybackInfo(activity).getStatus() == 0) {
                // Both URLs are required; if either is null or empty, as TextUtils.isEmpty tests,
                // the load is treated as failed.
                if (TextUtils.isEmpty(WhiteBoardPlaybackActivity.getPlaybackInfo(activity).getAudioUrl())
                        || TextUtils.isEmpty(WhiteBoardPlaybackActivity.getPlaybackInfo(activity).getJsonUrl())) {
                    WhiteBoardPlaybackActivity.showLoadError(activity);
                    // Returning here skips the URL logging and the data load.
                    return;
                }
                Logger.debug("info json url", WhiteBoardPlaybackActivity.getPlaybackInfo(activity).getJsonUrl());
                Logger.debug("info audio url", WhiteBoardPlaybackActivity.getPlaybackInfo(activity).getAudioUrl());
                // Skips loadPlaybackData when the activity is already finishing, since the fetch may
                // finish after the user has left.
                if (!activity.isFinishing()) {
                    activity.loadPlaybackData();
                }
            } else {
                WhiteBoardPlaybackActivity.showLoadError(activity);
            }
        }
    }
}
