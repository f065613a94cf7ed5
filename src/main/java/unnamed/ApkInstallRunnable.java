/*
 * Runs on the UI thread and opens the package installer for the download that ApkInstallWaitThread
 * was watching, using that thread's activity, file name and id.
 */
package unnamed;

class ApkInstallRunnable implements Runnable {
    final ApkInstallWaitThread waiter;

    ApkInstallRunnable(ApkInstallWaitThread waiter) {
        this.waiter = waiter;
    }

    @Override
    public void run() {
        DownloadHelper.openInstaller(waiter.activity, waiter.fileName, waiter.downloadId);
    }
}
