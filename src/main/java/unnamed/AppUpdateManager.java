/*
 * Checks for a newer app version, shows the update dialogs, and downloads and installs the new
 * APK. The constructor wires two dialog creators together and deletes leftover APKs for the
 * running version. checkUpdate first applies a forced update cached in the "download_sp"
 * preferences, then asks the server for fresh version info. startDownload stores the URL and shows
 * a progress dialog before starting DownloadThread, which streams the file and posts progress and
 * completion codes to the handler. The fields apkUrl, apkDir, progress and cancelled are shared
 * between the UI thread and the worker threads.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 该类用于处理更新
 */
public class AppUpdateManager {

    /**
     * Static, so it is shared by every manager instance; each constructor resets it to false.
     */
    static boolean checking = false;
    private String apkUrl = null;
    private String apkDir;
    private String updateContent = null;

    ProgressBar progressBar;
    private Dialog progressDialog;

    boolean cancelled = false;

    int progress;

    private static final int STATE_PROGRESS = 1;
    private static final int MSG_DOWNLOAD_DONE = 2;
    private static final int MSG_DOWNLOAD_FAILED = 3;
    private static final int MSG_VERSION_INFO = 0x49;

    int updateType;

    BackActionBarActivity activity;

    //可更新和强制更新的对话框
    DialogCreators.UpdateDialogCreator updateDialog;
    DialogCreators.DownloadDialogCreator forceUpdateDialog;

    public AppUpdateManager(BackActionBarActivity act) {
        activity = act;
        updateDialog = new DialogCreators.UpdateDialogCreator(activity);
        forceUpdateDialog = new DialogCreators.DownloadDialogCreator(activity);
        updateDialog.setDownloadDialog(forceUpdateDialog);
        checking = false;
        // Runs on every construction, so a stale APK is removed as soon as the app starts on the
        // version it was downloaded for.
        cleanOldApks();
    }

    //是否正在检测更新, checking = true 表示正在检测
    public static void setChecking(boolean check) {
        checking = check;
    }

    /**
     * Deletes downloaded APKs only when the version stored in "download_sp" equals the running
     * version and internal version. For example, if both are "2.1.0" and 5, any file whose name
     * contains ".apk" and "_2.1.0_5" is deleted. The defaults "1.0.0" and -1 make a missing record
     * match nothing unless the running version happens to equal them. Any exception is printed and
     * ignored.
     */
    private void cleanOldApks(){
        SharedPreferences sp = activity.getSharedPreferences("download_sp", Context.MODE_PRIVATE);
        String ver = activity.getResources().getString(R.string.version);
        int innerVer = activity.getResources().getInteger(R.integer.internal_version);
        try{
            if(sp.getString("version", "1.0.0").equals(ver)
                    && sp.getInt("internal_version", -1) == innerVer){
                File fileDir = new File(UpdateDownloader.downloadDir);
                if(fileDir == null || !fileDir.exists()){
                    return;
                }
                File[] files = fileDir.listFiles();
                for(File f : files){
                    if(f.getName().contains(".apk")){
                        if(f.getName().contains("_" + ver + "_" + innerVer)){
                            f.delete();
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 去服务端获取最新的版本信息
     */
    private void checkVersion() {
        // The running version and internal version become path segments: "2.1.0" with internal
        // version 5 gives DEFAULT_HOST + "/image_search/get_update_info2/a/2.1.0/5/". The reply
        // goes to UpdateResponseListener, which receives this manager.
        String url = ObtezoUtils.DEFAULT_HOST + "/image_search/get_update_info2/a/"
                + activity.getString(R.string.version) + "/" + activity.getResources().getInteger(R.integer.internal_version) + "/";

        FormRequest2 request = new FormRequest2.Builder()
                .setUrl(url)
                .setMethod(Request.Method.GET)
                .setListener(new UpdateResponseListener(this))
                .build();

        NetworkManager.getInstance().addRequest(request);
    }

    final void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("发现新版本");
        if (updateContent != null) {
            builder.setMessage(updateContent);
        }
        builder.setPositiveButton("更新", new UpdateDialogOkListener(this));
        // updateType 0 gives the negative button a dismiss listener; any other value gives it a
        // skip listener instead.
        if (updateType == 0) {
            builder.setNegativeButton("立即更新", new UpdateDialogDismissListener(this));
        } else {
            builder.setNegativeButton("下次更新", new UpdateSkipClickListener(this));
        }
        builder.setOnCancelListener(new UpdateCancelListener(this));

        AlertDialog updateDialog = builder.create();
        updateDialog.show();

    }

    final void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("正在下载");
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_update, null);
        // Kept in a field so the bar can be reached after this method returns, while the download
        // thread runs.
        progressBar = (ProgressBar) view.findViewById(R.id.id_update_pro_progress);
        builder.setView(view);
        builder.setNegativeButton("取消", new UpdateDialogCloseListener(this));
        builder.setOnCancelListener(new UpdateDialogCancelListener(this));
        progressDialog = builder.create();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The dialog is created before the thread starts because the thread dismisses
        // progressDialog when it ends.
        startDownloadThread();
    }

    private void startDownloadThread() {
        new DownloadThread().start();
    }

    final void installApk() {
        // Uses the same directory and "version<version>.apk" name that DownloadThread writes, so
        // apkDir must already be set by a download. Nothing happens if the file is absent.
        File apkfile = new File(apkDir, "version" + activity.getString(R.string.version) + ".apk");
        Logger.error("apkname", apkfile.toString());
        if (apkfile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }
    }

    /**
     * The worker threads post STATE_PROGRESS, MSG_DOWNLOAD_DONE and MSG_VERSION_INFO here instead
     * of touching the dialogs directly.
     */
    Handler handler = new UpdateMessageHandler(this);

    class DownloadThread extends Thread {

        private DownloadThread() {}

        public void run() {
            try {
                apkDir = FileUtils2.getDownloadDir();
                // With no download directory the thread returns at once, before the dialog
                // dismissal at the end of run.
                if (apkDir == null) {
                    return;
                }

                File directory = new File(apkDir);
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                URL url = new URL(apkUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Allows 30 s to connect and 50 s between reads; a timeout surfaces as an
                // IOException.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(50000);
                connection.connect();

                int length = connection.getContentLength();
                Logger.error("length", "" + length);
                InputStream is = connection.getInputStream();
                File file = new File(apkDir, "version" + activity.getString(R.string.version) + ".apk");
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int read;
                int count = 0;
                while (true) {
                    read = is.read(buffer);
                    count += read;
                    // Percentage of the declared content length received so far. For example,
                    // 524288 of 2097152 bytes gives 25. A progress message is posted for every
                    // chunk read.
                    progress = (int) (((float) count / length) * 100);
                    handler.sendEmptyMessage(STATE_PROGRESS);
                    if (read > 0) {
                        fos.write(buffer, 0, read);
                    } else {
                        handler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
                        break;
                    }

                    // Checked only after a chunk is written, so a cancel takes effect one chunk
                    // later and leaves a partial file on disk.
                    if (cancelled) {
                        break;
                    }
                }
                fos.close();
                is.close();
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached after normal completion, cancellation and any caught exception alike, so the
            // progress dialog closes in all three cases.
            progressDialog.dismiss();

        }
    }


    void checkForceUpdate() {

        // Avoids stacking a second forced-update dialog over one already on screen.
        if (forceUpdateDialog.isShowing()) {
            return;
        }

        SharedPreferences sp = activity.getSharedPreferences("download_sp", Context.MODE_PRIVATE);
        boolean force = sp.getBoolean("force", false);

        if (updateDialog == null) {
            updateDialog = new DialogCreators.UpdateDialogCreator(activity);
        }

        if (force) {
            String version = sp.getString("version", "1.0.0");
            int internalVersion = sp.getInt("internal_version", 0);

            //版本相同时关闭对话框
            if (version.equals(activity.getString(R.string.version))
                    && activity.getResources().getInteger(R.integer.internal_version) == internalVersion) {
                updateDialog.dismiss();
                return;
            }

            final String uiTitle = sp.getString("dialog_title", "");
            final String uiText = sp.getString("dialog_content", "");
            final String uiButtonText = sp.getString("btn_string", "");
            // The "img_url" value becomes the dialog's download URL, while "apk_url" is used both
            // as the save path and as the file name.
            final String uri = sp.getString("img_url", "");
            String fileName = sp.getString("apk_url", "");
            final boolean front = sp.getBoolean("front", false);
            UpdateDownloader downloader = UpdateDownloader.getInstance();
            downloader.setVersion(version, internalVersion);
            downloader.setSavePath(fileName);
            updateDialog.setCloseHidden(true);

            updateDialog.setDownloadManager(downloader);
            updateDialog.setDownloadUrl(uri);
            updateDialog.setFileName(fileName);

            boolean finishDownload = UpdateDownloader.isUpToDate();

            // The dialog is shown as forced when "front" is set or the download has already
            // finished; only when both are false is it dismissed as non-forced.
            if(!front && !finishDownload){
                updateDialog.setForceUpdate(false);
                updateDialog.dismiss();
            }
            else {
                updateDialog.setForceUpdate(true);
                updateDialog.setContent(uiText);
                updateDialog.setTitle(uiTitle);
                updateDialog.setButtonText(uiButtonText);
                updateDialog.showUpdateDialog();
            }
        }
    }

    public void setUpdateType(int t) {
        updateType = t;
    }

    public void startDownload(String url) {
        apkUrl = url;
        showDownloadDialog();
    }

    public void checkUpdate() {
        // The cached forced-update state is applied right away, before the asynchronous server
        // check replies.
        checkForceUpdate();
        checkVersion();
    }

    public void setUpdateContent(String content) {
        updateContent = content;
    }

    public void setApkUrl(String url) {
        apkUrl = url;
    }

    /**
     * Fetches update info synchronously off the UI thread and posts the raw string as
     * MSG_VERSION_INFO. A null result posts nothing.
     */
    class VersionCheckThread extends Thread {

        private VersionCheckThread() {}

        @Override
        public void run() {
            String versionInfo = ConnectionManager.getInstance().getUpdateInfo(activity.getString(R.string.version),
                    activity.getResources().getInteger(R.integer.internal_version));
            Logger.debug("versionUpdateNew", versionInfo);
            if (versionInfo != null) {
                Message msg = new Message();
                msg.what = MSG_VERSION_INFO;
                msg.obj = versionInfo;
                handler.sendMessage(msg);
            }
        }
    }
}
