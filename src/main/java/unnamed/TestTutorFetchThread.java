/*
 * Background fetch of playback tutoring records. The raw response is stored in the activity's
 * title field, which TestTutorListLoader parses, and then the runnable is posted to the handler.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.TestTutorListActivity;

public class TestTutorFetchThread extends Thread {
    final TestTutorListActivity activity;
    final Handler handler;
    final Runnable runnable;

    public TestTutorFetchThread(TestTutorListActivity activity, Handler handler, Runnable runnable) {
        this.activity = activity;
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        this.activity.title = ConnectionManager.getInstance().getPlaybackTutorRecords();
        this.handler.post(this.runnable);
    }
}
