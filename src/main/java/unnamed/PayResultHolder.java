/*
 * Wraps one order reply as a TimedPayInfo. The constructor pulls the trade number, pay code and
 * optional activity URL out of the JSON, and getPayData supplies the code for the payment call.
 * setResult and getResult then carry that call's result map to the code that handles the charge.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A WPay (bx.pay) order: the order reply's pay code goes to BXPay.pay, and the SDK's result map is
 * kept here for the charge handler.
 */
public class PayResultHolder extends TimedPayInfo {
    private static final String TAG = "PayResultHolder";
    private String payData;
    private Map result;

    /**
     * Reads the WPay fields from the order reply; the base class parses the shared order fields
     * first. A missing key is only logged, and the fields after it stay null.
     */
    public PayResultHolder(JSONObject o, PayRequest request) {
        super(o, request);
        try {
            // As in WechatPayInfo, "out_trade_no" is kept in note and "activity_url" in
            // transactionId.
            this.note = o.getString("out_trade_no");
            this.payData = o.getString("pay_code");
            // optString with a null fallback means a missing "activity_url" leaves transactionId
            // null instead of throwing into the catch below.
            this.transactionId = o.optString("activity_url", null);
        } catch (JSONException e) {
            Logger.verbose(TAG, "constructor error " + e);
        }
    }

    public String getPayData() {
        return payData;
    }

    public void setResult(Map result) {
        this.result = result;
    }

    public Map getResult() {
        return result;
    }
}
