/*
 * Fetches the lesson material for the activity's class record on a background thread, stores the
 * raw response on the activity, then posts the runnable to the handler so it is processed there.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.PreviewCoursewareActivity;

public class MaterialFetchThread extends Thread {
        final PreviewCoursewareActivity activity;
        final Handler handler;
        final Runnable runnable;

        public MaterialFetchThread(PreviewCoursewareActivity activity, Handler handler, Runnable runnable) {
            this.activity = activity;
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // The response is stored before posting because the runnable reads it back from the
            // activity.
            PreviewCoursewareActivity.setCurrentUrl(activity, ConnectionManager.getInstance().getLessonMaterial(PreviewCoursewareActivity.getClassRecordId(activity)));
            handler.post(runnable);
        }
    }
