/*
 * When run, checks whether the preview controls are showing and only then sends message 1000 to
 * the activity's handler, which routes it to the hide-timeout handling.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.PreviewCoursewareActivity;

public class PreviewCoursewarePollRunnable implements Runnable {
        final PreviewCoursewareActivity activity;

        public PreviewCoursewarePollRunnable(PreviewCoursewareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if(PreviewCoursewareActivity.isControlsVisible(activity)) {
                activity.handler.sendEmptyMessage(1000);
            }
        }
    }
