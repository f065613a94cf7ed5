/*
 * Keeps the app's single study-clock state: whether timing is enabled, studying or paused, today's
 * seconds, and the ongoing notification with its RemoteViews. startStudying, pauseStudying,
 * resumeStudying and stopStudying move between STATE_RECORDING, STATE_PAUSED and STATE_IDLE,
 * notify registered listeners, repost the notification and save the seconds through PrefsManager;
 * stopStudying also submits the session to the server. Repeating daily alarms sent to
 * AlarmReceiver show and hide the notification at the configured "hour_minute" times and trigger a
 * clean-up at 23:59. Per-second display updates arrive through refreshTimeViews, and history and
 * submission requests go out through NetworkManager, with listener classes that call back here.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.volley.Request;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockSettingActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.studyclock.StudyClockService;
import com.obtezo.zuoyeshenqi.afanti.studyclock.recevier.AlarmReceiver;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class StudyClockManager {
    public static final int STATE_RECORDING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_IDLE = 2;
    /**
     * 24 × 60 × 60 × 1000, the repeat interval for the daily alarms.
     */
    public static final long DAY_MILLIS = 86400000;
    /**
     * A fixed id, so every post replaces the same notification and cancelNotification removes it.
     */
    public static final int NOTIFICATION_ID = 1;
    private static StudyClockManager instance = null;
    /**
     * Public and written directly from outside; it is saved to preferences only by
     * saveTodaySeconds.
     */
    public int todayStudySeconds;
    private AtomicBoolean enabled;
    private Context context;
    /**
     * The session start as whole seconds since the epoch, in string form; submitStudy sends it as
     * begin_time.
     */
    private String beginTime;
    private AtomicBoolean studying;
    private boolean paused;
    private List<TextView> timeViews;
    private List<StudyClockListener> listeners;
    private Notification notification;
    private RemoteViews remoteViews;
    private PendingIntent showPendingIntent;
    private PendingIntent hidePendingIntent;
    /**
     * Today's show and hide moments in epoch milliseconds, or 0 when the stored time could not be
     * parsed; every call to isInStudyWindow overwrites both from preferences.
     */
    private long notifyTimeMillis;
    private long hideTimeMillis;
    private int state; //当前计时器状态
    private SubmitCallback submitCallback;
    /**
     * When true, SubmitResponseListener zeroes today's seconds after a successful submit and then
     * clears the flag.
     */
    public AtomicBoolean resetPending;

    private StudyClockManager(Context context) {
        // Holds the application context, because the static singleton lives longer than any
        // activity that first asks for it.
        this.context = context.getApplicationContext();
        enabled = new AtomicBoolean(true);
        studying = new AtomicBoolean(false);
        paused = false;
        timeViews = new ArrayList<TextView>();
        resetPending = new AtomicBoolean(false);
        listeners = new ArrayList<StudyClockListener>();
        state = STATE_IDLE;
    }

    /**
     * Creates the instance lazily with double-checked locking; the context argument matters only
     * on the first call.
     */
    public static StudyClockManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StudyClockManager.class) {
                if (instance == null) {
                    instance = new StudyClockManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 解析类似18_05格式的时间为Calendar.getTimeInMillis()格式的long型时间
     *
     * @param time 18_05
     * @return 1425107112406
     */
    private long parseTimeToMillis(String time) {
        int hour = -1;
        int minute = -1;
        if (!TextUtils.isEmpty(time) && time.contains("_")) {
            try {
                // Splits the string at the first underscore, so "18_05" gives hour 18 and minute
                // 5; a non-numeric part leaves its value at -1 and the method returns 0.
                hour = Integer.parseInt(time.substring(0, time.indexOf("_")));
                minute = Integer.parseInt(time.substring(time.indexOf("_") + 1));
            } catch (Exception e) {
            }
            if (hour != -1 && minute != -1) {
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                // Keeps today's date and replaces the time of day, so "18_05" becomes today at
                // 18:05:00 local time even if that moment has already passed.
                calendar.set(calendar.get(Calendar.YEAR), month, day, hour, minute, 0);
                return calendar.getTimeInMillis();
            }
        }
        return 0;
    }

    /**
     * 记录开始计时的时间
     */
    private void recordBeginTime() {
        beginTime = currentTimestamp().toString();
    }

    /**
     * 设置每日显示通知的闹钟
     */
    private void scheduleShowAlarm() {
        // Does nothing while the clock is disabled or when no valid show time is known.
        if (!enabled.get() || notifyTimeMillis == 0) {
            return;
        }
        // Brings the notification in line with the present moment before rescheduling: shown
        // inside the window or during a session, removed otherwise.
        if (isInStudyWindow() || isStudying()) {
            postNotification(buildNotification(context));
        } else {
            cancelNotification();
        }

        Intent intent = new Intent(LeshangxueApplication.getInstance(), AlarmReceiver.class);
        intent.setAction("ACTION_SHOW_NOTIFICATION");
        // PendingIntents with the same request code but different actions do not match, so the
        // show, hide and clean-up alarms stay separate.
        showPendingIntent = PendingIntent.getBroadcast(LeshangxueApplication.getInstance(), 17, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) LeshangxueApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        // Cancelling first removes any earlier registration of the same intent before the new
        // repeating alarm is set.
        alarmManager.cancel(showPendingIntent);
        // Repeats every 24 hours from today's show time; if that time has already passed today,
        // the alarm fires at once.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, notifyTimeMillis, DAY_MILLIS, showPendingIntent);
    }

    /**
     * 取消显示notification 的alarm
     */
    private void cancelShowAlarm() {
        AlarmManager alarmManager = (AlarmManager) LeshangxueApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        // Stays null until scheduleShowAlarm has run in this process, and then there is nothing to
        // cancel.
        if (showPendingIntent != null) {
            alarmManager.cancel(showPendingIntent);
        }
    }

    /**
     * 设置每日取消通知的闹钟
     */
    private void scheduleHideAlarm() {
        if (!enabled.get() || hideTimeMillis == 0) {
            return;
        }
        if (isInStudyWindow() || isStudying()) {
            postNotification(buildNotification(context));
        } else {
            cancelNotification();
        }

        Intent intent = new Intent(LeshangxueApplication.getInstance(), AlarmReceiver.class);
        intent.setAction("ACTION_HIDE_NOTIFICATION");
        hidePendingIntent = PendingIntent.getBroadcast(LeshangxueApplication.getInstance(), 17, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) LeshangxueApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(hidePendingIntent);
        // Repeats one second short of a full day.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, hideTimeMillis, DAY_MILLIS - 1000, hidePendingIntent);
    }

    /**
     * 取消隐藏notification的alarm
     */
    private void cancelHideAlarm() {
        AlarmManager alarmManager = (AlarmManager) LeshangxueApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        // Stays null until scheduleHideAlarm has run.
        if (hidePendingIntent != null) {
            alarmManager.cancel(hidePendingIntent);
        }
    }

    /**
     * 设置每天23点59分清零操作的闹钟
     */
    private void scheduleCleanAlarm() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        // Today at 23:59:00 local time, repeating daily; unlike the show and hide alarms, this one
        // is set whether or not the clock is enabled.
        calendar.set(calendar.get(Calendar.YEAR), month, day, 23, 59, 0);
        long time = calendar.getTimeInMillis();

        Intent intent = new Intent(LeshangxueApplication.getInstance(), AlarmReceiver.class);
        intent.setAction("ACTION_CLEAN_EVERYDAY_DATA");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(LeshangxueApplication.getInstance(), 17, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) LeshangxueApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, DAY_MILLIS, pendingIntent);
    }

    /**
     * Reads the stored show and hide times, refreshes notifyTimeMillis and hideTimeMillis from
     * them, and reports whether now lies strictly between the two. With 16_0 and 21_0, 18:30 is
     * inside and exactly 21:00 is not. An unparsed time gives false.
     */
    private boolean isInStudyWindow() {
        long current = Calendar.getInstance().getTimeInMillis();
        String notifyTime = PrefsManager.getInstance().getString("SP_FIRST_STUDY_CLOCK_NOTY_TIME", "");
        String hideTime = PrefsManager.getInstance().getString("SP_FIRST_STUDY_CLOCK_HIDE_TIME", "");
        notifyTimeMillis = parseTimeToMillis(notifyTime);
        hideTimeMillis = parseTimeToMillis(hideTime);
        if (notifyTimeMillis > 0 && hideTimeMillis > 0 && current > notifyTimeMillis && current < hideTimeMillis) {
            return true;
        } else {
            return false;
        }
    }

    private CharSequence currentTimestamp() {
        // Seconds since the epoch, truncated by integer division.
        return "" + Calendar.getInstance().getTimeInMillis() / 1000;
    }

    public void loadSettings() {
        // Read first so that the default-time setters below already honour the stored switch.
        enabled.set(PrefsManager.getInstance().getBoolean("SP_FIRST_STUDY_CLOCK_SWITH", true));
        if (TextUtils.isEmpty(PrefsManager.getInstance().getString("SP_FIRST_STUDY_CLOCK_NOTY_TIME", ""))) {
            // When nothing is stored, uses defaults of 16:00 to show and 21:00 to hide; each
            // setter also saves its value and schedules its alarm.
            setNotifyTime("16_0");
        }
        if (TextUtils.isEmpty(PrefsManager.getInstance().getString("SP_FIRST_STUDY_CLOCK_HIDE_TIME", ""))) {
            setHideTime("21_0");
        }
        String notifyTime = PrefsManager.getInstance().getString("SP_FIRST_STUDY_CLOCK_NOTY_TIME", "");
        String hideTime = PrefsManager.getInstance().getString("SP_FIRST_STUDY_CLOCK_HIDE_TIME", "");
        notifyTimeMillis = parseTimeToMillis(notifyTime);
        hideTimeMillis = parseTimeToMillis(hideTime);
        // Restores the seconds that saveTodaySeconds stored.
        todayStudySeconds = PrefsManager.getInstance().getInt("SP_FIRST_STUDY_TIME_EACH_DAY", 0);

        // Runs scheduling again even if the setters above already did, and adds the clean-up
        // alarm.
        scheduleShowAlarm();
        scheduleHideAlarm();
        scheduleCleanAlarm();
    }

    public void updateNotificationView(int state) {
        // There is nothing to update until buildNotification has created the views and a
        // notification is current.
        if (remoteViews == null || notification == null) {
            return;
        }
        switch (state) {
            // Recording shows a fixed slogan and leaves the hint text to refreshTimeViews, which
            // writes the running time into it on each tick.
            case STATE_RECORDING:
                remoteViews.setTextViewText(R.id.title, "学习记录中");
                remoteViews.setTextViewText(R.id.study_time, "加油");
                break;
            case STATE_PAUSED:
                remoteViews.setTextViewText(R.id.title, "今日已学习");
                remoteViews.setTextViewText(R.id.hint, formatDuration(todayStudySeconds));
                remoteViews.setTextViewText(R.id.study_time, "点击继续记录");
                break;
            case STATE_IDLE:
                if (todayStudySeconds == 0) {
                    remoteViews.setTextViewText(R.id.title, "今天还没记录学习时间哦~");
                    remoteViews.setTextViewText(R.id.hint, "");
                    remoteViews.setTextViewText(R.id.study_time, "快来监督自己学习吧");
                } else {
                    // Once seconds have been recorded today, idle looks the same as paused and
                    // shows the total.
                    updateNotificationView(STATE_PAUSED);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts only while enabled and only for a non-null notification. It keeps that notification as
     * current and reapplies the text for the present state before notifying under NOTIFICATION_ID.
     */
    public void postNotification(Notification notification) {
        if (!enabled.get()) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification != null) {
            if (this.notification != notification) {
                this.notification = notification;
            }
            updateNotificationView(state);
            notificationManager.notify(NOTIFICATION_ID, this.notification);
        }
    }

    public void addTimeView(TextView timeView) {
        timeViews.add(timeView);
    }

    public void addListener(StudyClockListener listener) {
        listeners.add(listener);
    }

    public void setSubmitCallback(SubmitCallback callback) {
        submitCallback = callback;
    }

    public void setNotifyTime(String notifyTime) {
        notifyTimeMillis = parseTimeToMillis(notifyTime);
        PrefsManager.getInstance().setString("SP_FIRST_STUDY_CLOCK_NOTY_TIME", notifyTime).commit();
        scheduleShowAlarm();
    }

    /**
     * 请求历史记录
     *
     * @param requestCode 请求来源，供callback使用
     */
    public void requestStudyHistory(String lastDate, int days, HistoryCallback callback, int requestCode) {
        // Requires a non-empty, eight-character lastDate and a positive day count; otherwise it
        // reports onError(-1) and sends no request.
        if (TextUtils.isEmpty(lastDate) || lastDate.length() != 8 || days <= 0) {
            if (callback != null) {
                callback.onError(-1);
            }
            return;
        }
        if (!LoginChecker.checkNetworkOrToast()) {
            if (callback != null) {
                callback.onError(-1);
            }
            return;
        }
        FormRequest2.Builder builder = new FormRequest2.Builder();
        // Posts last_time and count; HistoryResponseListener hands requestCode back to the
        // callback.
        builder.setUrl(ObtezoUtils.DEFAULT_HOST + "/tools/study_history/").setMethod(Request.Method.POST).addCommonParams().addParam("last_time", lastDate).addParam("count", days).setListener(new HistoryResponseListener(this, callback, requestCode));
        NetworkManager.getInstance().addRequest(builder.build());
    }

    /**
     * Saves the switch. Disabling removes the notification and the show and hide alarms but keeps
     * the daily clean-up alarm. Enabling shows the notification when inside the window or
     * studying, then reschedules both alarms.
     */
    public void setEnabled(boolean enabled) {
        this.enabled.set(enabled);
        PrefsManager.getInstance().setBoolean("SP_FIRST_STUDY_CLOCK_SWITH", enabled).commit();
        if (!enabled) {
            cancelNotification();
            cancelShowAlarm();
            cancelHideAlarm();
        } else {
            if (isInStudyWindow() || isStudying()) {
                postNotification(buildNotification(context));
            }
            scheduleShowAlarm();
            scheduleHideAlarm();
        }
    }

    @RetainedMember
    public Notification buildNotification(Context context) {
        if (context == null) {
            return null;
        }
        // Stored in the field so that later calls to updateNotificationView and refreshTimeViews
        // change the views this notification carries.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.panel_study_notification);

        Intent intentSetting = new Intent(context, StudyClockSettingActivity.class);
        intentSetting.putExtra("IS_FROM_NOTIFICATION", true);
        PendingIntent pendingIntentSetting = PendingIntent.getActivity(context, 0, intentSetting, PendingIntent.FLAG_UPDATE_CURRENT);
        // The container opens the settings screen; the notification's content intent below opens
        // the clock screen.
        remoteViews.setOnClickPendingIntent(R.id.layout_container, pendingIntentSetting);

        Intent notifyIntent = new Intent(context, StudyClockActivity.class);
        notifyIntent.putExtra("IS_FROM_NOTIFICATION", true);
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Ongoing, so the user cannot swipe it away; cancelNotification is what removes it.
        builder.setContentTitle("正在使用学习计时").setContentText("00:00:00").setContent(remoteViews).setOngoing(true).setContentIntent(pendingNotificationIntent).setSmallIcon(R.drawable.ic_launcher);
        Notification notification = builder.build();
        notification.contentView = remoteViews;
        return notification;
    }

    /**
     * Formats seconds as zero-padded HH:MM:SS: 3725 is 1 hour, 2 minutes and 5 seconds, so
     * "01:02:05". Hours above 99 print all their digits, so 360000 gives "100:00:00".
     */
    public String formatDuration(int seconds) {
        return ((seconds / 3600) > 9 ? "" + (seconds / 3600) : "0" + (seconds / 3600))
                + ":"
                + ((seconds % 3600) / 60 > 9 ? "" + (seconds % 3600) / 60 : "0" + (seconds % 3600) / 60)
                + ":"
                + ((seconds % 3600) % 60 > 9 ? "" + ((seconds % 3600) % 60) : "0" + ((seconds % 3600) % 60));
    }

    public void removeTimeView(TextView timeView) {
        timeViews.remove(timeView);
    }

    public void removeListener(StudyClockListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends begin_time and today's total as study_duration, and SubmitResponseListener reports the
     * outcome to submitCallback. Without a network it reports onError(-1) and sends nothing.
     */
    public void submitStudy(SubmitCallback submitCallback) {
        if (TextUtils.isEmpty(beginTime) && submitCallback != null) {
            submitCallback.onError(-1);
        }
        if (!LoginChecker.checkNetworkOrToast()) {
            if (submitCallback != null) {
                submitCallback.onError(-1);
            }
            return;
        } else {
            FormRequest2.Builder builder = new FormRequest2.Builder();
            builder.setUrl(ObtezoUtils.DEFAULT_HOST + "/tools/submit_study/").setMethod(Request.Method.POST).addCommonParams().addParam("begin_time", beginTime).addParam("study_duration", todayStudySeconds).setListener(new SubmitResponseListener(this, submitCallback));
            NetworkManager.getInstance().addRequest(builder.build());
        }
    }

    public void setHideTime(String hideTime) {
        hideTimeMillis = parseTimeToMillis(hideTime);
        PrefsManager.getInstance().setString("SP_FIRST_STUDY_CLOCK_HIDE_TIME", hideTime).commit();
        scheduleHideAlarm();
    }

    public boolean isEnabled() {
        return enabled.get();
    }

    /**
     * Zeroes the in-memory total and saves the zero.
     */
    public void resetDailyStudy() {
        todayStudySeconds = 0;
        saveTodaySeconds();
    }

    public int getTodayStudySeconds() {
        return todayStudySeconds;
    }

    public boolean isStudying() {
        return studying.get();
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Also forgets the current notification, so later calls to postNotification(notification) do
     * nothing until a new one is built.
     */
    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
        notification = null;
    }

    public void startStudying() {
        if (!isStudying()) {
            // Set before resumeStudying, which clears paused and starts StudyClockService only
            // when studying is already true.
            studying.set(true);
            // This also sends onStudyResumed to listeners, before onStudyStarted.
            resumeStudying();
            recordBeginTime();
            if (listeners != null && !listeners.isEmpty()) {
                for (StudyClockListener listener : listeners) {
                    if (listener != null) {
                        listener.onStudyStarted();
                    }
                }
            }
            state = STATE_RECORDING;
            // Builds a fresh notification, because one may not exist yet or may have been
            // cancelled.
            postNotification(buildNotification(context));
        }
    }

    public void pauseStudying() {
        // Read through isPaused; the seconds saved below are restored by loadSettings.
        paused = true;
        if (listeners != null && !listeners.isEmpty()) {
            for (StudyClockListener listener : listeners) {
                if (listener != null) {
                    listener.onStudyPaused();
                }
            }
        }
        state = STATE_PAUSED;
        postNotification(notification);
        saveTodaySeconds();
    }

    /**
     * Clears paused and starts StudyClockService only during a session; listeners and the
     * recording state are updated in either case.
     */
    public void resumeStudying() {
        if (isStudying()) {
            paused = false;
            Intent intent = new Intent(context, StudyClockService.class);
            context.startService(intent);
        }
        if (listeners != null && !listeners.isEmpty()) {
            for (StudyClockListener listener : listeners) {
                if (listener != null) {
                    listener.onStudyResumed();
                }
            }
        }
        state = STATE_RECORDING;
        // Reposts the current notification, which does nothing if there is none.
        postNotification(notification);
    }

    public void stopStudying() {
        if (isStudying()) {
            // Cleared first, so isStudying is already false when pauseStudying and the listeners
            // run; listeners therefore get onStudyPaused before onStudyStopped, and the total is
            // saved.
            studying.set(false);
            pauseStudying();
            if (listeners != null && !listeners.isEmpty()) {
                for (StudyClockListener listener : listeners) {
                    if (listener != null) {
                        listener.onStudyStopped();
                    }
                }
            }
            state = STATE_IDLE;
            postNotification(notification);
            // Submits after the idle text is shown; after that, the notification stays only inside
            // the show window.
            submitStudy(submitCallback);
            if (!isInStudyWindow()) {
                cancelNotification();
            }
        }
    }

    public void saveTodaySeconds() {
        PrefsManager.getInstance().setInt("SP_FIRST_STUDY_TIME_EACH_DAY", todayStudySeconds).commit();
    }

    /**
     * Splits the stored show time at the underscore into [hour, minute], so "16_0" gives [16, 0].
     * An empty value throws NullPointerException, a non-numeric part throws NumberFormatException,
     * and a value without an underscore fails in substring.
     */
    public int[] getNotifyTimeParts() throws NumberFormatException, NullPointerException {
        String notifyTime = PrefsManager.getInstance().getString("SP_FIRST_STUDY_CLOCK_NOTY_TIME", "");
        int[] timeParts = new int[2];
        if (TextUtils.isEmpty(notifyTime)) {
            throw new NullPointerException("ClockStudy Notify Time is empty");
        }
        String stringHour = notifyTime.substring(0, notifyTime.indexOf("_"));
        String stringMinute = notifyTime.substring(notifyTime.indexOf("_") + 1);
        timeParts[0] = Integer.parseInt(stringHour);
        timeParts[1] = Integer.parseInt(stringMinute);
        return timeParts;
    }

    /**
     * Works like getNotifyTimeParts, but for the hide time; "21_0" gives [21, 0].
     */
    public int[] getHideTimeParts() throws NumberFormatException, NullPointerException {
        String hideTime = PrefsManager.getInstance().getString("SP_FIRST_STUDY_CLOCK_HIDE_TIME", "");
        int[] timeParts = new int[2];
        if (TextUtils.isEmpty(hideTime)) {
            throw new NullPointerException("ClockStudy Hide Time is empty");
        }
        String stringHour = hideTime.substring(0, hideTime.indexOf("_"));
        String stringMinute = hideTime.substring(hideTime.indexOf("_") + 1);
        timeParts[0] = Integer.parseInt(stringHour);
        timeParts[1] = Integer.parseInt(stringMinute);
        return timeParts;
    }

    public void refreshTimeViews() {
        for (TextView textView : timeViews) {
            if (textView != null) {
                // Only visible views are redrawn; hidden ones keep their old text.
                if (textView.getVisibility() == View.VISIBLE) {
                    textView.setText(formatDuration(todayStudySeconds));
                }
            }
        }
        if (notification != null && remoteViews != null) {
            remoteViews.setTextViewText(R.id.hint, formatDuration(todayStudySeconds));
            // Clears the default sound, vibration and lights so that reposting every second stays
            // silent.
            notification.defaults = 0;
            postNotification(notification);
        }
    }

    public interface StudyClockListener {
        public void onStudyStarted();

        public void onStudyPaused();

        public void onStudyResumed();

        public void onStudyStopped();
    }

    /**
     * 历史学习记录回调
     */
    public interface HistoryCallback {
        /**
         * Records arrive in server order; maxTime is the largest duration among them, or 0 for an
         * empty list.
         */
        public void onResult(List<StudyRecord> records, int requestCode, int maxTime);

        /**
         * errorCode is the server status, or -1 for bad input, no network or an unreadable reply.
         */
        public void onError(int errorCode);
    }

    /**
     * 提交学习记录回调
     */
    public interface SubmitCallback {
        /**
         * defeatPercent is the server's beat_percent, or 0 when it is absent.
         */
        public void onSuccess(int defeatPercent);

        public void onError(int errorCode);
    }
}
