/*
 * Finishes one report started by AnalyticsReporter. On a status-0 response it stamps the send time
 * in memory and in prefs and stores the report type as a string; on any response or error it
 * clears the owner's sending flag.
 */
package unnamed;

import com.android.volley.VolleyError;

class AnalyticsResponseHandler implements GsonRequest.Listener<AnalyticsResponse> {

    final AnalyticsReporter owner;
    final int type;

    AnalyticsResponseHandler(AnalyticsReporter owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public int onParsedResult(AnalyticsResponse response) {
        return 1;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.sending = false;
    }

    @Override
    public void onResponse(AnalyticsResponse result) {
        handleResponse(result);
    }

    public void handleResponse(AnalyticsResponse response) {
        if (response.getStatus() == 0) {
            owner.lastSendTime = System.currentTimeMillis();
            SharedPrefsUtils.putLong2(AnalyticsReporter.PREF_NAME, AnalyticsReporter.KEY_LAST_SEND_TIME, owner.lastSendTime).commit();
            SharedPrefsUtils.putString2(AnalyticsReporter.PREF_NAME, AnalyticsReporter.KEY_TYPE, String.valueOf(type)).commit();
        }
        // The flag is cleared on a non-zero status too, and lastSendTime was not advanced, so the
        // next sendReport call sends again.
        owner.sending = false;
    }
}
