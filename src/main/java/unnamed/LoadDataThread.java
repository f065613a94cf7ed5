/*
 * Background thread that fetches the content at the playback info's JSON URL through
 * ConnectionManager, stores it in the activity's dataUrl field and then posts the callback to the
 * given handler.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardPlaybackActivity;

public class LoadDataThread extends Thread {
    final WhiteBoardPlaybackActivity activity;
    final Handler handler;
    final Runnable callback;

    public LoadDataThread(WhiteBoardPlaybackActivity activity, Handler handler, Runnable callback) {
        this.activity = activity;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        activity.dataUrl = ConnectionManager.getInstance().getUrlContent(WhiteBoardPlaybackActivity.getPlaybackInfo(activity).getJsonUrl());
        // The callback is posted only after the field is set, so it can read the fetched content.
        handler.post(callback);
    }
}
