/*
 * On a failed remaining-count request, turns the count label into an enabled tap-to-refresh prompt
 * and disables the submit button.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RefreshErrorListener implements Response.ErrorListener {
    final SubmitPostHelper helper;

    RefreshErrorListener(SubmitPostHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        helper.remainCountText.setEnabled(true);
        helper.remainCountText.setText("点击刷新");

        helper.submitButton.setEnabled(false);
    }
}
