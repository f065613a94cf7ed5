/*
 * Sends an "alive" report to the server at most once per local calendar day, except that type 2 is
 * sent on every call. reportAlive asks shouldSend, which compares today's day string with the last
 * successful send day; that day is cached in memory and reread from the "analytics" preferences
 * when needed. requestAlive stores the type in sentType and queues a form request.
 * AliveResponseListener then calls recordSend on status 0, which persists the day, the exact
 * millis and sentType. A failed or nonzero reply writes nothing, so the next reportAlive call
 * tries again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

/**
 * 每天上报一次活跃状态，type 为 2 时总是上报
 */
@Deprecated
public class AliveReporter {
    /**
     * These key strings are both written by recordSend and read by the getters, so any edit must
     * change both sides together or stored history is lost.
     */
    private static final String PREFS_NAME = "analytics";
    private static final String KEY_LAST_SEND_TIME = " last_send_time";
    private static final String KEY_LAST_SEND_TIME_MILLIS = " last_send_time_mill";
    private static final String KEY_TYPE = " type";
    private static AliveReporter instance;
    private Context context = LeshangxueApplication.getInstance();
    private SendAliveTask sendTask;
    private String lastSendDate; //上次发送活跃数据的日期
    private String sentType;

    private AliveReporter() {

    }

    /**
     * Lazily created singleton; synchronized so concurrent first calls still build a single
     * instance.
     */
    public static synchronized AliveReporter getInstance() {
        if (instance == null) {
            instance = new AliveReporter();
        }
        return instance;
    }

    private void sendAliveType(String type) {
        requestAlive(type);
    }

    /**
     * AsyncTask form of the same request: the background step calls
     * ConnectionManager.todayIAmAlive and the UI-thread step records the send.
     */
    @Deprecated
    class SendAliveTask extends AsyncTask {

        private String type;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchAliveResponse((String[]) params);
        }

        @Override
        public void onPostExecute(Object result) {
            handleResponse((String) result);
        }

        /**
         * params[0] is the type string; it is also kept in the task's type field.
         */
        protected String fetchAliveResponse(String... params) {// type
            type = params[0];
            return ConnectionManager.getInstance().todayIAmAlive(UserInfo.getInstance().getInstallId(), params[0]);
        }

        /**
         * Records the send only when the response is non-null and its first status is 0;
         * onSendFinish runs either way.
         */
        public void handleResponse(String response) {
            int status = StatusDecoder.getFirstStatus(response);
            if (response != null
                    && status == 0) {
                recordSend();
            }
            onSendFinish();
        }

    }

    /**
     * Day strings are zero-padded with the largest unit first, so String.compareTo orders them the
     * same way as the days they name, and "greater than" means a later day.
     */
    private boolean shouldSend(int type) {
        String today = DateFormats.formatDay(System.currentTimeMillis());
        // The cache is refreshed from preferences when it is empty or already behind today, so a
        // send recorded since the last check is seen before deciding.
        if (this.lastSendDate == null || today.compareTo(lastSendDate) > 0) {
            this.lastSendDate = getLastSendDate();
        }
        // Type 2 skips the once-per-day rule; every other type is sent only when the last recorded
        // day is earlier than today.
        return today.compareTo(lastSendDate) > 0 || type == 2;
    }

    private void onSendStart() {
    }

    private void onSendFinish() {
    }

    /**
     * Called from AliveResponseListener on success; it relies on sentType having been set by
     * requestAlive before that request went out.
     */
    final void recordSend() {
        long now = System.currentTimeMillis();
        lastSendDate = DateFormats.formatDay(now);
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread and updates all three keys in one
        // edit.
        sp.edit().putString(KEY_LAST_SEND_TIME, lastSendDate)
                .putLong(KEY_LAST_SEND_TIME_MILLIS, now).putString(KEY_TYPE, sentType).commit();
    }

    public void reportAlive(int type) {
        if (shouldSend(type)) {
            sendAliveType(String.valueOf(type));
        }
    }

    /**
     * Falls back to the current time when nothing has been recorded, so the caller sees "just now"
     * rather than zero.
     */
    public long getLastSendTimeMillis() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(
                KEY_LAST_SEND_TIME_MILLIS, System.currentTimeMillis());
    }

    public String getLastSendDate() {
        // The fallback day sorts before any real formatted day, so a device that has never sent
        // always passes shouldSend.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LAST_SEND_TIME, "1900-01-01");
    }

    private void requestAlive(String type) {
        // Stored before the request is queued because the response callback persists this field; a
        // second call before the first reply overwrites it.
        sentType = type;
        FormRequest2 request = new FormRequest2.Builder()
                .setUrl(ObtezoUtils.DEFAULT_HOST + "/today_i_am_alive/")
                .addParam("install_id", UserInfo.getInstance().getInstallId())
                .addParam("type", String.valueOf(type))
                .setListener(new AliveResponseListener(this))
                .build();
        NetworkManager.getInstance().addRequest(request);
    }
}
