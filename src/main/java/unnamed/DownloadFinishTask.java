/*
 * Runs on the UI thread when a download ends. It closes the progress dialog, then on success saves
 * the finish type and time in shared preferences and installs the APK; on failure it shows one of
 * two toasts chosen by the error code.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

class DownloadFinishTask
    implements Runnable
{
    final DialogCreators.DownloadDialogCreator owner;
    final String apkPath;
    final int errorCode;
    final boolean success;

    DownloadFinishTask(DialogCreators.DownloadDialogCreator creator, boolean success, String apkPath, int errorCode)
    {
        owner = creator;
        this.success = success;
        this.apkPath = apkPath;
        this.errorCode = errorCode;
    }

    @Override
    public void run()
    {
        owner.dismiss();
        if (success)
        {
            // commit() writes the preferences at once, before the installer starts.
            LeshangxueApplication.getInstance().getSharedPreferences("download_sp", 0).edit().putInt("finish_type", 1).putLong("finish_time", System.currentTimeMillis()).commit();
            owner.installApk(apkPath);
            return;
        }
        // An error code of 0 picks the first message; any other failure code picks the second.
        if (errorCode == 0)
        {
            ToastUtil2.showShort("\u5B58\u50A8\u7A7A\u95F4\u4E0D\u53EF\u7528\uFF0C\u8BF7\u5173\u95EDUSB\u5B58\u50A8\u5668");
            return;
        } else
        {
            ToastUtil2.showShort("\u4E0B\u8F7D\u9047\u5230\u95EE\u9898\u54AF");
            return;
        }
    }
}
