/*
 * Holds WeChat payment order fields read from a JSON object, on top of what the timed-payment
 * superclass reads from the same object and request. Getters and setters expose the fields
 * afterwards.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatPayInfo extends TimedPayInfo {
    public static final int ERR_OK = 0;
    public static final int ERR_COMM = -1;
    public static final int ERR_USER_CANCEL = -2;

    private static final String TAG8 = "WechatPayInfo";
    private String timestamp;
    private String prepayId;
    /**
     * This field is not read from JSON; it stays 0, equal to ERR_OK, until setStatus2 is called.
     */
    private int status4;
    private String nonceStr;
    private String sign;


    public WechatPayInfo(JSONObject o, PayRequest request) {
        super(o, request);
        // Keys are read in order, and the first missing one throws; the error is only logged. That
        // field and all later ones keep their previous values, so a missing nonce_str leaves
        // nonceStr, sign, note and transactionId unassigned here.
        try {
            this.timestamp = o.getString("timestamp");
            this.prepayId = o.getString("prepay_id");
            this.nonceStr = o.getString("nonce_str");
            this.sign = o.getString("sign");
            this.note = o.getString("out_trade_no");
            this.transactionId = o.getString("activity_url");
        } catch (JSONException e) {
            Logger.verbose(TAG8, "constructor error " + e);
        }
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }



    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setStatus2(int status) {
        this.status4 = status;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getSign() {
        return sign;
    }

    public int getStatus3() {
        return status4;
    }
}
