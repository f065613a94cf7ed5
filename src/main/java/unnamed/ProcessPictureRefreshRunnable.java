/*
 * Asks the picture activity's crop view to refresh when run, so the refresh can be posted to a
 * handler or view queue instead of called directly.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivity;

public class ProcessPictureRefreshRunnable implements Runnable {
        final ProcessPictureActivity activity;

        public ProcessPictureRefreshRunnable(ProcessPictureActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            ProcessPictureActivity.getCropView(activity).refresh();
        }
    }
