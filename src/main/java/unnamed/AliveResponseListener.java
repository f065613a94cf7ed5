/*
 * Volley success listener for the alive request: it calls recordSend only when the first decoded
 * status is 0, so any other reply leaves the stored day unchanged and allows a retry.
 */
package unnamed;

import com.android.volley.Response;

class AliveResponseListener implements Response.Listener<String> {
    final AliveReporter reporter;

    AliveResponseListener(AliveReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onResponse(String response) {
        int status = StatusDecoder.getFirstStatus(response);
        if (status == 0) {
            reporter.recordSend();
        }
    }
}
