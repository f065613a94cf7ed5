/*
 * Polls an upgrade endpoint in the background and hands any pending upgrade to UpdateDownloader.
 * onStartCommand stores the service as context and schedules one DownLoadTimerTask on the shared
 * Timer, first immediately and then every ten minutes; the scheduled flag keeps a repeated start
 * from adding a second task. Each run acts only from hour 0 up to hour 4 local time: it reads the
 * JSON reply, stores forced-upgrade dialog data in the "download_sp" preferences and starts the
 * download. The task cancels itself outside that window, on a JSON error, or when the download
 * reports 1 or 2, and clears scheduled so a later start command can schedule a fresh task.
 */
package com.obtezo.zuoyeshenqi.afanti.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.obtezo.zuoyeshenqi.afanti.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConnectionManager;
import unnamed.StatusDecoder;
import unnamed.Logger;
import unnamed.UpdateDownloader;

public class DownLoadService extends Service {

    DownLoadTimerTask downloadTask;
    /**
     * One Timer lives as long as the service and only its tasks are cancelled. Each reschedule
     * therefore needs a new DownLoadTimerTask, because a cancelled TimerTask cannot be scheduled
     * again.
     */
    Timer timer = new Timer();
    Context context;
    private boolean scheduled = false;
    public static final int START_HOUR = 0;
    public static final int END_HOUR = 5;
    public static final int RETRY_COUNT = 2;
    public static final int BATCH_SIZE = 6;
    /**
     * 10 * 60 * 1000 = 600,000 ms, the period between task runs.
     */
    public static final int CHECK_INTERVAL_MS = 10 * 60 * 1000;
    public static final int KEEP_DURATION_MS = 3 * 24 * 60 * 60 * 1000;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        // Must be set before scheduling, because the task reads context for the upgrade path and
        // the app version as soon as it runs.
        context = this;
        scheduleDownload(intent);
        // Returns 0, the value of Service.START_STICKY_COMPATIBILITY.
        return 0;
    }

    public void scheduleDownload(Intent intent) {
        Logger.debug("DownloadService", "DownloadService:" + scheduled);
        // Repeated start commands while a task is live only log; a new task is created only after
        // a run has cancelled the old one and cleared the flag.
        if (!scheduled) {
            Logger.debug("DownloadService", "downLoadTimer begin schedule");
            downloadTask = new DownLoadTimerTask();
            timer.schedule(downloadTask, 0, CHECK_INTERVAL_MS);
            scheduled = true;
        }
    }

    class DownLoadTimerTask extends TimerTask {
        @Override
        public void run() {
            Logger.debug("DownLoadService", "run downloadTimerTask before time check");
            Logger.debug("DownLoadService", "current time:" + new Date());
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // With START_HOUR 0 and END_HOUR 5 the window is 00:00 to 04:59. A run at 05:00 falls
            // through to the cancel branch below.
            if (hour >= START_HOUR && hour < END_HOUR) {
                Logger.debug("DownLoadService", "run downloadTimerTask");
                ConnectionManager ctManager = ConnectionManager.getInstance();
                String jsonResult = ctManager.getUpdateInfo(context.getString
                                (R.string.user_upgrade_path),
                        context.getResources().getInteger
                                (R.integer.leshangxue_app_version));
                if (jsonResult != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(jsonResult);
                        // The reply is a JSON array whose element 0 holds a status and whose
                        // element 1 holds the update object as a string; only status 0 is
                        // processed.
                        if (StatusDecoder.getStatus(jsonArray.getString(0)) == 0) {
                            JSONObject updateInfo = new JSONObject(jsonArray.getString(1));
                            int update = updateInfo.optInt("update");
                            int frontOrBack = updateInfo.optInt("front_or_back");
                            // Acts only when update is 1 and front_or_back is non-zero. optInt
                            // reads a missing field as 0, so a reply without front_or_back skips
                            // the update without cancelling the task.
                            if (update == 1 && frontOrBack != 0) {
                                // getInt and getString throw JSONException when a field is absent,
                                // which lands in the catch and cancels the task.
                                int confirm = updateInfo.getInt("need_confirm");
                                String updateUrl = updateInfo.getString("update_url");
                                String version = updateInfo.getString("version");
                                String buttonContent = updateInfo.getString("message_content");
                                String notifyTitle = updateInfo.getString("message_title");
                                String time = updateInfo.getString("time");
                                int internalVersion = updateInfo.optInt("internal_version" ,0);
                                SharedPreferences sp = getSharedPreferences("download_sp",
                                        MODE_PRIVATE);
                                // need_confirm 0 stores everything the forced-upgrade dialog
                                // needs. front is true for any front_or_back other than 1: for
                                // example, 2 gives true and 1 gives false.
                                if (confirm == 0) { //apk updating should be forced
                                    sp.edit()
                                            .putBoolean("force", true)
                                            .putString("dialog_title",
                                                    notifyTitle)
                                            .putString("dialog_content",
                                                    buttonContent)
                                            .putString("btn_string",
                                                    updateInfo.optString("button_content"))
                                            .putString("img_url",
                                                    updateInfo.optString
                                                            ("update_image_url", ""))
                                            .putString("apk_url",
                                                    updateUrl)
                                            .putString("version",
                                                    version)
                                            .putBoolean("front",
                                                    frontOrBack != 1)
                                            .putInt("internal_version",
                                                    internalVersion)
                                            .commit();
                                } else {
                                    // Clears only the force flag; the other keys keep whatever an
                                    // earlier forced run wrote.
                                    sp.edit().putBoolean("force", false).commit();
                                }
                                // Version, notification text and save path are set before
                                // prepareDownload, which takes the retry count and the same URL.
                                UpdateDownloader uMan = UpdateDownloader.getInstance();
                                uMan.setVersion(version, internalVersion);
                                uMan.setNotifyInfo(time, notifyTitle, buttonContent);
                                uMan.setSavePath(updateUrl);
                                int downloadResult = uMan.prepareDownload(RETRY_COUNT,
                                        updateUrl);
                                // Results 1 and 2 stop polling. Any other result leaves the task
                                // to try again ten minutes later, inside the window.
                                if (downloadResult == 2 ||
                                        downloadResult == 1) {
                                    if (timer != null && downloadTask != null) {
                                        Logger.debug("DownloadService", "downLoadTimer cancel " +
                                                "because download finished " + downloadResult);
                                        downloadTask.cancel();
                                        scheduled = false;
                                    }
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (timer != null && downloadTask != null) {
                            Logger.debug("DownloadService", "downLoadTimer cancel " +
                                    "because download finished json error");
                            downloadTask.cancel();
                            scheduled = false;
                        }
                    }
                }
            } else if (timer != null && downloadTask != null) {
                Logger.debug("DownloadService", "downLoadTimer cancel because not the right time");
                downloadTask.cancel();
                scheduled = false;
            }
        }
    }
}
