/*
 * Downloads files through the system DownloadManager and stores each download id in default shared
 * preferences, keyed by file name. download derives that name from the URL and asks queryStatus
 * whether a new request is needed. It then enqueues the file into the public Download folder. For
 * an apk it starts ApkInstallWaitThread, which polls queryStatus until the download stops being in
 * progress and then calls openInstaller on the UI thread. Progress and errors are reported with
 * toasts.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import java.io.File;

public class DownloadHelper {
    private static final String DOWNLOAD_ID_KEY = "DOWNLOAD_ID";

    /**
     * Enqueues url unless a download with the same file name is already recorded and is not in a
     * restartable state.
     */
    public static void download(Activity activity, String url) {
        Uri downloadUri = Uri.parse(url);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        DownloadManager dManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The file name is the last path segment before any query string. A URL ending in
        // /pkg/app.apk?v=2 splits at '?' and yields app.apk. Two URLs with the same last segment
        // therefore share one preferences entry.
        String[] strlist = downloadUri.toString().split("[?]");
        String filename = strlist[0].substring(strlist[0].lastIndexOf("/") + 1);
        // With tips true this call may show a toast, and for a finished apk whose file still
        // exists it opens the installer. Only paused, missing or removed results (1, 2, 3) count
        // as needing a fresh request.
        boolean exists = queryStatus(activity, filename, true) > 0;
        // A stored download that is completed, pending, running or unknown is left alone. For
        // example, status -1 with a stored id enqueues nothing. A name with no stored id is always
        // enqueued.
        if (exists || !prefs.contains(filename)) {
            Request request = new Request(downloadUri);
            request.setAllowedNetworkTypes(Request.NETWORK_WIFI | Request.NETWORK_MOBILE);
            // The MIME type is looked up from the URL's file extension.
            request.setMimeType(MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUri.toString())));
            request.setTitle(filename);
            ToastUtil2.showLong(filename + "已加入下载 ");

            // Honeycomb and later keep the notification after completion and let the media scanner
            // index the file. Older levels use the earlier notification and Downloads UI setters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.allowScanningByMediaScanner();
            } else {
                request.setVisibleInDownloadsUi(true);
                request.setShowRunningNotification(true);
                request.setTitle(filename);
                request.setDescription(filename);
            }
            // Without a storage root nothing is enqueued and only an error toast is shown.
            if (FileUtils2.getStorageRoot() != null) {
                File destFolder = new File(FileUtils2.getStorageRoot());
                if (!destFolder.exists()) {
                    destFolder.mkdirs();
                }

                // Any existing file that FileUtils2 reports for this name is deleted before the
                // new request is made.
                String filePath = FileUtils2.getFilePathByName(filename);

                if (filePath != null) {
                    File tmporaryFile = new File(filePath);
                    if (tmporaryFile.exists()) {
                        tmporaryFile.delete();
                    }
                }

                request.setDestinationInExternalPublicDir("/Download/", filename);
                try {
                    // The id is stored under the file name so queryStatus can find this download
                    // later. commit writes it synchronously, before the wait thread starts reading
                    // it.
                    long id = dManager.enqueue(request);
                    prefs.edit().putLong(filename, id).commit();

                    // The check uses contains rather than endsWith, so any name holding .apk
                    // starts the wait thread.
                    if(filename.contains(".apk")) {
                        waitForInstall(activity, filename, id);
                    }
                } catch (IllegalArgumentException e) {
                    ToastUtil2.showShort("您的下载管理器被禁用，请在应用程序管理中打开，才可以正常下载哦");
                }
            } else {
                ToastUtil2.showShort("无法访问存储器");
            }
    }
    }

    /**
     * Non-negative results mean the download is no longer in progress. Negative ones mean pending,
     * running or unknown, which is what ApkInstallWaitThread waits on.
     */
    public final static int STATUS_COMPLETED = 0;
    public final static int STATUS_PAUSED = 1;
    public final static int STATUS_MISSING = 2;
    public final static int STATUS_REMOVED = 3;
    public final static int STATUS_DOWNLOADING = -1;
    public final static int STATUS_PREPARING = -2;
    public final static int STATUS_UNKNOWN = -3;

    @SuppressLint("NewApi")
    static int queryStatus(Activity activity, String filename, boolean tips) {
        int status = -3;
        DownloadManager dManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        long downloadId = prefs.getLong(filename, 0);
        Query query = new Query();
        query.setFilterById(downloadId);
        Cursor cursor = dManager.query(query);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int downloadStatus = cursor.getInt(columnIndex);
                switch (downloadStatus) {
                    case DownloadManager.STATUS_SUCCESSFUL: {
                        status = STATUS_COMPLETED;
                        String fullFilepath =
                                cursor.getString(cursor.getColumnIndex(
                                        DownloadManager.COLUMN_LOCAL_URI));
                        String fileLocalPath = fullFilepath.replace("file://", "");
                        File file = new File(fileLocalPath);
                        cursor.close();
                        if (file.exists()) {
                            if (tips) {
                                ToastUtil2.showLong("下载已完成，文件在"
                                        + file.getPath());

                                if (filename.endsWith(".apk")) {
                                    openInstaller(activity, filename, downloadId);
                                }
                            }
                            return status;
                        }
                        return STATUS_MISSING;
                    }

                    // A failed download is removed from the manager and its preferences entry is
                    // dropped, so the next download call finds no id and enqueues afresh.
                    case DownloadManager.STATUS_FAILED: {
                        dManager.remove(downloadId);
                        prefs.edit().remove(filename).commit();
                        cursor.close();
                        return STATUS_REMOVED;
                    }

                    case DownloadManager.STATUS_PAUSED: {
                        status = STATUS_PAUSED;
                        cursor.close();
                        return status;
                    }

                    case DownloadManager.STATUS_PENDING: {
                        status = STATUS_PREPARING;
                        if (tips) {
                            ToastUtil2.showLong("文件正在准备中...");
                        }
                        cursor.close();
                        return status;
                    }
                    case DownloadManager.STATUS_RUNNING: {
                        status = STATUS_DOWNLOADING;
                        if (tips) {
                            ToastUtil2.showLong("文件正在下载中...");
                        }
                        cursor.close();
                        return status;

                    }
                }
            }
        }
        // Reached only when the cursor is null or empty, or when the status matches no case. Every
        // matched case closes the cursor itself and returns.
        if (cursor != null) {
            cursor.close();
        }
        return status;
    }

    /**
     * Starts the package installer for a finished download. Honeycomb and later get the file URI
     * from DownloadManager by id; older levels build a file URI under the storage root. The intent
     * is started from the application context, hence FLAG_ACTIVITY_NEW_TASK. Any exception ends
     * the call without opening anything.
     */
    static void openInstaller(Activity activity, String filename, long id) {
        try {
            DownloadManager dManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri localFile;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                localFile = dManager.getUriForDownloadedFile(id);
            } else {
                localFile = Uri.fromFile(new File(FileUtils2.getStorageRoot(), filename));
            }

            Intent openInstaller = new Intent();
            openInstaller.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openInstaller.setAction(Intent.ACTION_VIEW);
            openInstaller
                    .setDataAndType(localFile, "application/vnd.android.package-archive");
            LeshangxueApplication.getInstance().startActivity(openInstaller);
        } catch (Exception e) {

        }
    }

    /**
     * Polling runs on a separate thread so download returns at once.
     */
    private static void waitForInstall(final Activity activity, final String filename, final long id) {
        new ApkInstallWaitThread(activity, filename, id).start();
    }
}
