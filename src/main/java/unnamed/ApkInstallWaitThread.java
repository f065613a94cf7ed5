/*
 * Background thread that waits for a download to leave its in-progress states and then posts
 * ApkInstallRunnable to the UI thread to open the installer.
 */
package unnamed;

import android.app.Activity;

final class ApkInstallWaitThread extends Thread {
    final Activity activity;
    final String fileName;
    final long downloadId;

    ApkInstallWaitThread(Activity activity, String fileName, long downloadId) {
        this.activity = activity;
        this.fileName = fileName;
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        int counter = 0;
        // Polls once a second while queryStatus is negative, meaning pending, running or unknown.
        // Passing tips as false keeps polling silent.
        while (DownloadHelper.queryStatus(activity, fileName, false) < 0) {
            try {
                // After 300 one-second sleeps, about five minutes, the loop gives up. The counter
                // check below then skips the installer.
                if (counter < 5 * 60) {
                    sleep(1000);
                    counter += 1;
                } else {
                    break;
                }
            } catch (InterruptedException e) {

            }
        }

        if (counter < 5 * 60) {
            activity.runOnUiThread(new ApkInstallRunnable(this));
        }
    }
}
