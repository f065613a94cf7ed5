/*
 * Downloads an update APK in resumable chunks and keeps progress in the "download_sp" preferences,
 * so a later run can continue. Callers call setVersion first, then setSavePath, optionally a
 * listener and reminder text, and finally prepareDownload. prepareDownload either reports a
 * finished file, starts download on a DownloadThread, or runs it on the caller's thread. download
 * writes to savePath plus ".tmp", renames the file when the byte counts match, records the finish
 * in prefs and may schedule a reminder alarm. The byte counters, version and path are static, so
 * every instance shares them.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.receiver.TimedTaskReceiver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class UpdateDownloader {
    public final static int TYPE_FORCE = 1;
    public final static int TYPE_SILENT = 2;

    /**
     * Bytes already written to the temp file. It is mirrored in prefs under "CUR" after every
     * chunk and reset to 0 whenever a resume is not possible.
     */
    private static long currentBytes = 0;
    /**
     * Set by setVersion on a version change and by download when it ends. While it is true, a
     * running loop exits; prepareDownload starts a new download only when it finds the flag true,
     * and clears it first. It starts false, so the first start needs setVersion to see a new
     * version.
     */
    private static AtomicBoolean stopRequested = new AtomicBoolean();

    private static int internalVersion;
    /**
     * The full file size, mirrored under "END"; it is replaced only when a download starts from
     * byte 0.
     */
    private static long totalSize;
    /**
     * The length the server reports for the current request; for a range request answered with
     * 206, this is the remaining bytes, not the file size.
     */
    private static long contentLength;
    private static String savePath;
    private static String versionName;
    private static SharedPreferences prefs = null;


    public static String downloadDir = FileUtils2.getDownloadDir();

    private String reminderTime;
    private String notifyTitle;
    private String notifyContent;


    /**
     * 100 × 1024 = 102,400 bytes, the most read in one loop pass.
     */
    private final int bufferSize = 100 * 1024;

    DownloadListener2 listener;
    long sessionBytes;

    byte[] buffer = new byte[bufferSize];
    /**
     * 0 when downloadDir is null and 1 once a download was attempted; passed to onFinish as the
     * status.
     */
    int downloadState;
    private long connectedAt = 0;
    private long lastReadTime = 0;
    private boolean downloadSuccess = false;

    public interface DownloadListener2 {
        public void onProgress(int percent, int usedSeconds);

        public void onFinish(boolean success, String path, int status);


    }

    public UpdateDownloader() {
        if (prefs == null)
            prefs = LeshangxueApplication.getInstance().getSharedPreferences("download_sp", Context.MODE_PRIVATE);
    }

    private static UpdateDownloader instance;

    public static UpdateDownloader getInstance() {
        if (instance == null)
            instance = new UpdateDownloader();
        // These are reloaded from prefs on every call, not only the first, so the in-memory
        // counters follow the stored ones.
        currentBytes = prefs.getLong("CUR", 0);
        totalSize = prefs.getLong("END", 0);
        return instance;
    }

    /**
     * Removes the APKs in downloadDir whose names contain "_<versionName>_<internalVersion>", the
     * suffix setSavePath adds for that version. Any exception is only printed.
     */
    private void deleteOldApks(String versionName, int internalVersion) {
        try {
            if (downloadDir != null) {
                File file = new File(downloadDir);
                //delete old
                if (file != null && file.exists()) {
                    File[] subFiles = file.listFiles();
                    for (File subFile : subFiles) {
                        if (subFile.getName().contains(".apk")) {
                            if (subFile.getName().contains("_" + versionName + "_" + internalVersion)) {
                                subFile.delete();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns true only when the stored version matches the static one, the counters show a
     * finished download (CUR equals a positive END), and the file at savePath has exactly
     * totalSize bytes; savePath must already be set.
     */
    public static boolean isUpToDate() {

        String preVersionName = prefs.getString("version", "1.0.0");
        int preInternalVersion = prefs.getInt("internal_version", -1);
        //当前版本下载完成
        if (preVersionName.equals(versionName) && preInternalVersion == internalVersion) {
            Logger.debug("version", versionName);
            Logger.debug("internal_version", internalVersion + "");
            if (currentBytes == totalSize && totalSize > 0) {
                File file = new File(savePath);
                if (file != null && file.length() == totalSize && totalSize != 0) {
                    //完成下载
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return 已下载完成时返回1
     */
    public int prepareDownload(int updateType, String url) {
        if (isUpToDate()) {
            return 1;
        }
        // A true flag means no download is running, so it is reset and a new download starts;
        // otherwise 0 is returned and nothing happens.
        if (stopRequested.get()) {
            // Any listener set earlier is cleared here. Without a listener there are no callbacks,
            // and isNetworkAvailable accepts only Wi-Fi.
            listener = null;
            stopRequested.set(false);

            // Types 1 and 3 run in the background and return 0 at once; other types block and
            // return 2 or 0 from download.
            if (updateType == TYPE_FORCE || updateType == 3) {
                new DownloadThread(url).start();
                return 0;
            } else {
                return download(url);
            }
        }
        return 0;
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void setSavePath(String url) {

        if (downloadDir != null) {
            File file = new File(downloadDir);
            // Example: a url ending "/app.apk" with version "2.0" and internal version 5 gives
            // downloadDir + "/app_2.0_5.apk"; the base name keeps its leading slash.
            String path = url.substring(url.lastIndexOf("/"));
            String baseName = path.replace(".apk", "");
            if (!file.exists()) {
                file.mkdirs();
            }
            savePath = downloadDir + baseName + "_" + versionName + "_" + internalVersion + ".apk";
        }
    }

    public void setVersion(String version, int internal_version) {
        // A new version stops any running download and deletes the old version's APK before the
        // fields change, because deleteOldApks needs the old values.
        if (!TextUtils.equals(versionName, version) || internalVersion != internal_version) {
            stopRequested.set(true);//停止下载并清除文件
            deleteOldApks(versionName, internalVersion);
        }
        versionName = version;
        internalVersion = internal_version;
        // Stored so isUpToDate can compare it later.
        prefs.edit().putString("version", versionName).putInt("internal_version", internalVersion).commit();
    }

    /**
     * 设置提示信息
     */
    public void setNotifyInfo(String time, String title, String content) {
        reminderTime = time;
        notifyTitle = title;
        notifyContent = content;
    }

    /**
     * 下载成功时将临时文件重命名为安装文件
     *
     * @param isSucess :是否成功
     */
    public void commitTempFile(boolean isSucess) {
        if (isSucess) {
            File tempFile = new File(savePath + ".tmp");
            File commitFile = new File(savePath);
            if (tempFile.exists()) {
                tempFile.renameTo(commitFile);
            }
        }
    }

    /**
     * Runs one download attempt and returns 2 on success, 0 otherwise; synchronized stops two
     * callers on the same instance from writing the temp file at once.
     */
    public synchronized int download(String urlStr) {

        downloadState = 0;
        sessionBytes = 0;
        Logger.debug("UpdateDownLoadUtil", "begin download");
        if (downloadDir != null) {
            downloadState = 1;
            downloadSuccess = false;
            if (isNetworkAvailable()) {
                try {
                    File file = new File(downloadDir);
                    if (!file.exists()) {
                        file.mkdirs();//create file path
                    }

                    downloadSuccess = false;

                    long beginTime = System.currentTimeMillis();
                    // Mode "rw" creates the file if it is missing and keeps existing bytes, which
                    // is what makes resuming possible.
                    RandomAccessFile tempFile = new RandomAccessFile(new File(savePath + ".tmp"), "rw");

                    URL url = new URL(urlStr);
                    URLConnection conection = url.openConnection();
                    conection.setConnectTimeout(3 * 1000);//链接超时3s
                    conection.setReadTimeout(3 * 1000); //读取数据超时3秒
                    conection.setUseCaches(false);//禁止使用缓存

                    // When the temp file's length differs from the saved counter, the counter
                    // cannot be trusted, so the download restarts from 0.
                    if (tempFile.length() != currentBytes) {
                        currentBytes = 0;

                        prefs.edit().putLong("CUR", currentBytes).commit();
                    }

                    // Example: with 400,000 bytes saved, this requests "bytes=400000-".
                    conection.setRequestProperty("Range", "bytes=" + currentBytes + "-");
                    conection.setRequestProperty("Connection", "Keep-Alive");

                    // getContentLength and getResponseCode open the connection, so the request
                    // headers must be set before they are called.
                    contentLength = conection.getContentLength();//完整大小
                    // A server that ignores the range answers with something other than 206 and
                    // sends the body from byte 0, so the counter is reset to match.
                    if (currentBytes > 0 && conection instanceof HttpURLConnection
                            && ((HttpURLConnection) conection).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        currentBytes = 0;
                        prefs.edit().putLong("CUR", currentBytes).commit();
                    }
                    // Only a fresh download learns the full size. Example: when resuming at
                    // 400,000 of 1,000,000, the 206 reply reports 600,000, while totalSize stays
                    // 1,000,000 from END.
                    if (currentBytes == 0) {
                        totalSize = contentLength;
                        prefs.edit().putLong("END", totalSize).commit();
                    }

                    // Writing begins at the resume offset, or at 0 after a reset.
                    tempFile.seek(currentBytes);
                    conection.connect();

                    connectedAt = System.currentTimeMillis();
                    Logger.debug("Time", "success connect time consume:" + ((connectedAt - beginTime) / 1000) + " s");

                    InputStream is = conection.getInputStream();
                    BufferedInputStream bfis = new BufferedInputStream(is);

                    // The loop stops when all bytes are in, when isNetworkAvailable fails, or when
                    // stopRequested is set.
                    while (currentBytes < totalSize && isNetworkAvailable() && !stopRequested.get()) {

                        lastReadTime = System.currentTimeMillis();
                        if (listener != null)
                            listener.onProgress((int) (currentBytes * 100 / totalSize), (int) ((lastReadTime - connectedAt) / 1000));

                        int size = bfis.read(buffer, 0, bufferSize);
                        if (size == -1) {
                            break;
                        }
                        tempFile.write(buffer, 0, size);
                        currentBytes += size;
                        // Committed after every chunk, so a later run resumes from the last
                        // written byte.
                        prefs.edit().putLong("CUR", currentBytes).commit();
                    }

                    // Both the counter and the real file length must equal totalSize before the
                    // temp file is renamed.
                    if (currentBytes == totalSize && tempFile.length() == totalSize) {
                        downloadSuccess = true;
                    }
                    commitTempFile(downloadSuccess);
                    tempFile.close();

                } catch (MalformedURLException e) {
                    Logger.debug("MalformedURLException", "UpdateDownLoadUtil");
                    e.printStackTrace();

                } catch (IOException e) {
                    Logger.debug("IOException", "UpdateDownLoadUtil");
                    e.printStackTrace();
                }
            }
        }
        // Marks the downloader idle whatever the outcome, which lets the next prepareDownload
        // start again.
        stopRequested.set(true);
        if (downloadSuccess) {
            // finish_type and finish_time are written only on success.
            prefs.edit().putInt("finish_type", TYPE_SILENT).putLong("finish_time", System.currentTimeMillis()).commit();

            if (reminderTime != null) {
                scheduleReminder();
            }
        }

        if (listener != null) {
            listener.onFinish(downloadSuccess, savePath, downloadState);
        }
        return downloadSuccess ? 2 : 0;
    }

    /**
     * Wi-Fi is always accepted, but mobile data counts only while a listener is set, so a download
     * without a listener runs only on Wi-Fi and stops when Wi-Fi drops.
     */
    boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) LeshangxueApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNets = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo dataNets = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (wifiNets != null && wifiNets.isConnected()) {       //Wi-Fi
            return true;
        } else if (listener != null && dataNets != null && dataNets.isConnected()) {   //GPRS
            return true;
        }

        return false;
    }

    public void installApk() {
        Intent intent = new Intent();
        // Required because the activity is started from the application context rather than from
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(savePath)), "application/vnd.android.package-archive");
        LeshangxueApplication.getInstance().startActivity(intent);
    }

    /**
     * Sets a one-shot wake-up alarm for reminderTime ("H:mm", default 18:00) on the day three days
     * from now, broadcasting "action_update_finish" to TimedTaskReceiver; the title and content
     * are saved to prefs first.
     */
    void scheduleReminder() {
        Logger.debug("DownloadService", "has set notification");
        Calendar nowTime = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager) LeshangxueApplication.getInstance().getSystemService(Context.ALARM_SERVICE);

        Date nowDate = nowTime.getTime();
        int hour = 18;
        int minute = 0;
        try {
            String[] values = reminderTime.split(":");
            // A parse failure keeps the defaults for the fields not yet set: "20:30" gives 20:30,
            // "9" gives 9:00, and a non-number gives 18:00.
            hour = Integer.valueOf(values[0]);
            if (values.length >= 2) {
                minute = Integer.valueOf(values[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.verbose("UpdateDateDownloadUtil", "MessageTime handleException");
        }
        // three days later
        long mills = nowDate.getTime() + 259200000L;
        nowTime.setTime(new Date(mills));
        nowTime.set(Calendar.HOUR_OF_DAY, hour);
        nowTime.set(Calendar.MINUTE, minute);
        nowTime.set(Calendar.SECOND, 0);
        nowTime.set(Calendar.MILLISECOND, 0);

        Intent alarmIntent = new Intent(LeshangxueApplication.getInstance(), TimedTaskReceiver.class);
        alarmIntent.setAction("action_update_finish");

        prefs.edit().putString("message_title", notifyTitle).putString("message_content", notifyContent).commit();

        // Request code 1 with FLAG_UPDATE_CURRENT reuses the same PendingIntent every time, so a
        // new reminder replaces the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(LeshangxueApplication.getInstance(), 1, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.set(AlarmManager.RTC_WAKEUP, nowTime.getTimeInMillis(), pendingIntent);
    }

    /**
     * Runs download off the calling thread. Its return value is dropped, so the results arrive
     * only through the listener and prefs.
     */
    class DownloadThread extends Thread {
        String url;

        public DownloadThread(String url) {

            this.url = url;
        }

        @Override
        public void run() {
            super.run();
            download(url);
        }
    }


}
