/*
 * Turns message codes from background work into UI steps on this handler's thread. 1 redraws the
 * progress bar from the manager's shared progress field, 2 installs the APK, 3 shows a failure
 * toast, and 0x49 parses a version-check reply.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the download thread's reports on the main thread: progress, done (install), failed, and
 * version info fetched by VersionCheckThread.
 */
class UpdateMessageHandler extends Handler {
    final AppUpdateManager manager;

    UpdateMessageHandler(AppUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A progress message that arrives while no bar exists is dropped. The value comes
                // from the manager's field, not from the message.
                if (manager.progressBar != null) {
                    manager.progressBar.setProgress(manager.progress);
                }
                break;
            case 2:
                manager.installApk();
                break;
            case 3:
                ToastUtil2.showShort("下载失败");
                break;
            case 0x49:
                new UpdateResponseListener(manager).onResponse((String) msg.obj);
                break;
            default:
                break;
        }
    }
}
