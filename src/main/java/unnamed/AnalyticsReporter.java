/*
 * Sends an "alive" report at most once every INTERVAL_HOURS, tagged with a numeric type.
 * sendReport checks the interval and the shared sending flag, then queues a GsonRequest on
 * NetworkManager. AnalyticsResponseHandler completes the send: it clears sending, and on status 0
 * it updates lastSendTime and the "analytics" prefs. lastSendTime is loaded from prefs lazily, on
 * the first check.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

public class AnalyticsReporter {

    private static AnalyticsReporter instance;

    public static final int INTERVAL_HOURS = 12;
    public static final String PREF_NAME = "analytics";
    public static final String KEY_LAST_SEND_TIME = " last_send_time_mill";
    public static final String KEY_TYPE = " type";
    private Context context;
    /**
     * A value of -1 means the time has not yet been read from prefs; shouldSendNow replaces it on
     * first use.
     */
    public long lastSendTime;
    /**
     * Set before the request is queued and cleared only by AnalyticsResponseHandler, so a request
     * in flight blocks further sends.
     */
    boolean sending = false;


    public AnalyticsReporter(Context context) {
        this.context = context;
        lastSendTime = -1;
    }

    public static AnalyticsReporter getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new AnalyticsReporter(applicationContext);
        }
        return instance;
    }

    private boolean shouldSendNow() {
        long timeNow = System.currentTimeMillis();
        if (lastSendTime == -1) {
            // The fallback is one millisecond older than the interval, so with nothing stored the
            // first check passes: now > (now − 43,200,001) + 43,200,000.
            lastSendTime = SharedPrefsUtils.getLong2(PREF_NAME, KEY_LAST_SEND_TIME, System.currentTimeMillis() - INTERVAL_HOURS * 3600000L - 1);
        }
        return isIntervalElapsed(lastSendTime, timeNow, INTERVAL_HOURS * 3600000L);
    }

    public void sendReport(int type) {
        if (shouldSendNow() && !sending) {
            sending = true;

            AliveRequest request = new AliveRequest(type, UserInfo.getInstance().getInstallId());
            GsonRequest<AnalyticsResponse> gsonRequest = new GsonRequest<AnalyticsResponse>(request, request.getUrl(), new AnalyticsResponseHandler(this, type), AnalyticsResponse.class);
            NetworkManager.getInstance().addRequest(gsonRequest);
        }
    }

    public void sendFromIntent(Intent intent) {
        if (intent == null) {
            sendReport(1);
        } else {
            // The intent's flags are passed through unchanged as the report type.
            sendReport(intent.getFlags());
        }
    }

    public boolean isIntervalElapsed(long oldTime, long newTime, long interval) {
        return (newTime > oldTime + interval);
    }

}
