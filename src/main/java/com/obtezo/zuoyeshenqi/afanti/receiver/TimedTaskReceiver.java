/*
 * Handles two scheduled broadcasts, each of which writes a record to ExerciseRecordDao and then
 * posts a notification of the matching type. The update action notifies only when a newer internal
 * version was stored. The callback action always notifies and then re-arms its alarm until
 * UserCallbackAlarm reports the limit.
 */
package com.obtezo.zuoyeshenqi.afanti.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obtezo.zuoyeshenqi.afanti.R;

import unnamed.ExerciseRecordDao;
import unnamed.Logger;
import unnamed.NotificationHelper;
import unnamed.UserCallbackAlarm;

public class TimedTaskReceiver extends BroadcastReceiver {
    public static final String ACTION_UPDATE_FINISH = "action_update_finish";
    public static final String ACTION_USER_CALLBACK = "action_user_callback";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("TimedTaskReceiver", "TimedTaskReceiver");
        // Switching on a String needs a non-null action; any other action falls through and does
        // nothing.
        switch (intent.getAction()) {
            case ACTION_UPDATE_FINISH:
                SharedPreferences sharedPreferences = context.getSharedPreferences("download_sp", Context.MODE_PRIVATE);
                String url = context.getResources().getString(R.string.internal_update_url);
                int internalVersion = context.getResources().getInteger(R.integer.internal_version_code);
                // The stored version defaults to -1 when absent, so with no stored value nothing
                // is posted. For example, bundled 5 and stored 6 notifies; stored 5 does not.
                int newInternalVersion = sharedPreferences.getInt("internal_version", -1);
                if (newInternalVersion > internalVersion) {
                    String title = sharedPreferences.getString("message_title", "阿凡题有新版本更新哦");
                    String content = sharedPreferences.getString("message_content", "有了阿凡题，作业没难题");
                    // The record and the notification share type 4 here, and type 3 in the
                    // callback branch.
                    ExerciseRecordDao.getInstance().addRecord(4, -1L, -1, "", title, content, 0);
                    NotificationHelper.postNotification(4, -1L, -1L, null, context);
                }
                break;
            case ACTION_USER_CALLBACK:
                ExerciseRecordDao.getInstance().addRecord(3, -1L, -1, "", "阿凡题", "作业太难？拍照搜题秒出答案，还有真人老师在线答疑！", 0);
                NotificationHelper.postNotification(3, -1L, -1L, null, context);
                // The count is raised before the limit check, so this firing counts toward the
                // limit that decides whether another alarm is scheduled.
                UserCallbackAlarm.getInstance().incrementCallbackCount();
                if (!UserCallbackAlarm.getInstance().hasReachedCallbackLimit()) {
                    UserCallbackAlarm.getInstance().scheduleAlarm();
                }
                break;
        }
    }
}
