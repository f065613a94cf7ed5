/*
 * Runs one background pass over a list of notes, uploading each through FavoriteUploadTask.upload,
 * and relays progress and the outcome to a listener on the main thread. The single instance is
 * created on the first getInstance call, through the holder class. setCollections must come before
 * startUpload. A second startUpload while a pass runs, or a call with an empty list, does nothing
 * and posts nothing. The listener is read when each post runs, so replacing or clearing it
 * mid-pass redirects or drops the later reports.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;

import java.util.ArrayList;

/**
 * Uploads the notes that are new or failed, one after another on a worker thread, and reports to
 * the list screen on the main thread: the number still to go, then success or failure.
 */
public class FavoriteUploadManager {
    private static final String TAG = "FavoriteUploadManager";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile NewFavoriteListActivity.SyncCallback listener;
    private volatile boolean uploading = false;
    private ArrayList<Collection> collections = new ArrayList<>();

    private FavoriteUploadManager() {
    }

    static class Holder {
        static FavoriteUploadManager INSTANCE = new FavoriteUploadManager();
    }

    public static FavoriteUploadManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setListener(NewFavoriteListActivity.SyncCallback listener) {
        this.listener = listener;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setCollections(ArrayList<Collection> collections) {
        // Copied, so later changes to the caller's list never reach a pass; a running pass also
        // holds its own reference, so replacing the list mid-pass leaves that pass alone.
        this.collections = new ArrayList<>(collections);
    }

    public synchronized void startUpload() {
        if (uploading || collections.isEmpty()) {
            return;
        }
        uploading = true;
        final ArrayList<Collection> pending = collections;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean allDone = true;
                for (int i = 0; i < pending.size(); i++) {
                    // Posted before each note, so the note being sent is counted: with three notes
                    // the listener sees 3, 2, 1.
                    postProgress(pending.size() - i);
                    // A failed note doesn't stop the pass; the rest are still tried, and only the
                    // final result reports the failure. Passing a null task means no per-image
                    // steps are reported.
                    if (!FavoriteUploadTask.upload(pending.get(i), null)) {
                        allDone = false;
                    }
                }
                Logger.debug(TAG, "upload finished, all done " + allDone);
                // Cleared before the result is posted, so a listener that checks isUploading in
                // its callback sees false and can start a new pass.
                uploading = false;
                postResult(allDone);
            }
        }, TAG).start();
    }

    private void postProgress(final int remaining) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSyncProgress(remaining);
                }
            }
        });
    }

    private void postResult(final boolean success) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (success) {
                        listener.onSyncFinished();
                    } else {
                        listener.onSyncFailed();
                    }
                }
            }
        });
    }
}
