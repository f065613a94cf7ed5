/*
 * Parses the JSON body of the purchase response and passes its integer status, with the
 * PurchaseAction's skin, button and adapter, to SkinDownloader.handleBuyResult. An empty body is
 * ignored, and malformed JSON is only logged.
 */
package unnamed;

import com.android.volley.Response;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseSuccessListener implements Response.Listener<String> {
    final PurchaseAction purchase;

    PurchaseSuccessListener(final PurchaseAction purchase) {
        this.purchase = purchase;
    }

    @Override
    public void onResponse(final String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(response);
            // optInt returns 0 when "status" is absent, and handleBuyResult treats 0 as a
            // successful purchase.
            int statusCode = jsonObject.optInt("status");
            SkinDownloader.handleBuyResult(statusCode, purchase.skin, purchase.button, purchase.adapter);
        } catch (JSONException e) {
            Logger.verbose("ResponseParseError", e.toString());
        }
    }
}
