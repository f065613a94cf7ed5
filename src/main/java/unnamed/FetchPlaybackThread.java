/*
 * Background thread that fetches audio and video info for the activity's tutor record id, stores
 * the result in dataUrl, and then posts the given runnable to the handler.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardPlaybackActivity;

public class FetchPlaybackThread extends Thread {
    final WhiteBoardPlaybackActivity activity;
    final Handler handler;
    final Runnable runnable;

    public FetchPlaybackThread(WhiteBoardPlaybackActivity a, Handler h, Runnable r) {
        activity = a;
        handler = h;
        runnable = r;
    }

    @Override
    public void run() {
        // May store null; the runnables in this package that read dataUrl treat null as a load
        // error.
        activity.dataUrl = ConnectionManager.getInstance().getAudioVideoInfo(WhiteBoardPlaybackActivity.getTutorRecordId(activity));
        // Posted only after the write, so the runnable reads the new dataUrl on the handler's
        // thread.
        handler.post(runnable);
    }
}
