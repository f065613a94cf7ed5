/*
 * Turns an Alipay order JSON object into the fields the Alipay SDK needs, and later holds the
 * parsed payment result. The constructor first lets TimedPayInfo read the shared fields, then
 * copies the order ids and rebuilds the signed request string from the nested "sign_message"
 * object. After payment, parseResult (or setResultInfo) stores a PayResult, which splits the raw
 * result text into status, result and memo. Any JSON lookup failure stops the constructor at that
 * point and is only logged, so later fields stay unset.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class AliPayInfo extends TimedPayInfo {
    private static final String TAG7 = "AliPayInfo";
    private String signMessage;
    private PayResult resultInfo;
    public AliPayInfo(JSONObject object, PayRequest payRequest){
        super(object, payRequest);
        // A failing lookup ends this block. signMessage stays null if "sign_message" is absent, or
        // holds the pairs appended so far if a later key is missing.
        try {
            // As in WechatPayInfo, "out_trade_no" is kept in note and "activity_url" in
            // transactionId.
            note = object.getString("out_trade_no");
            transactionId = object.getString("activity_url");

            JSONObject requestMsg = object.getJSONObject("sign_message");
            // Pairs are joined by "&" in this fixed order, each value wrapped in double quotes.
            // For example, total_fee "0.01" becomes &total_fee="0.01".
            signMessage = "";
            signMessage += "_input_charset=\"" + requestMsg.getString("_input_charset") + "\"";
            signMessage += "&body=\"" + requestMsg.getString("body") + "\"";
            signMessage += "&notify_url=\"" +requestMsg.getString("notify_url") + "\"";
            signMessage += "&out_trade_no=\"" + requestMsg.getString("out_trade_no") +"\"";
            signMessage += "&partner=\"" + requestMsg.getString("partner") + "\"";
            signMessage += "&payment_type=\"" + requestMsg.getString("payment_type") + "\"";
            signMessage += "&seller_id=\"" + requestMsg.getString("seller_id") +"\"";
            signMessage += "&service=\"" + requestMsg.getString("service") + "\"";
            signMessage += "&subject=\"" + requestMsg.getString("subject") + "\"";
            signMessage += "&total_fee=\"" + requestMsg.getString("total_fee") + "\"";
            // sign and sign_type are appended last, after all the fields they cover.
            signMessage += "&sign=\"" + requestMsg.getString("sign") +
                    "\"&sign_type=\"" + requestMsg.getString("sign_type") +"\"";

        } catch (Exception e) {
            Logger.verbose(TAG7, "constructing AlipayInfo, error " + e);
        }
    }

    public String getSignMessage() {
        return signMessage;
    }

    public void setResultInfo(PayResult resultInfo) {
        this.resultInfo = resultInfo;
    }

    public void setSignMessage(String signMessage) {
        this.signMessage = signMessage;
    }

    public PayResult getResultInfo() {
        return resultInfo;
    }

    /**
     * Replaces any earlier result. Empty or null text gives a PayResult whose three fields are all
     * null.
     */
    public void parseResult(String resultInfo){
        this.resultInfo = new PayResult(resultInfo);
    }

    /**
     * Parses text shaped like resultStatus={...};memo={...};result={...}. toString writes the same
     * shape back out.
     */
    public static class PayResult {
        // 返回码
        private String resultStatus;

        // 返回结果
        private String result;

        // 返回码含义
        private String memo;

        public PayResult(String rawResult) {

            if (TextUtils.isEmpty(rawResult))
                return;

            // Splits on ";" and matches each segment by its key prefix. A later segment with the
            // same key overwrites an earlier value.
            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = extractValue(resultParam, "resultStatus");
                }
                if (resultParam.startsWith("result")) {
                    result = extractValue(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = extractValue(resultParam, "memo");
                }
            }
        }

        /**
         * Takes the text between "key={" and the last "}" of the segment. For
         * "resultStatus={9000}" the start is 0+14 and the end is 18, which gives "9000". For
         * "memo={}" it gives "". A segment with no "}" makes lastIndexOf return -1, and substring
         * then throws StringIndexOutOfBoundsException.
         */
        private String extractValue(String content, String key) {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(),
                    content.lastIndexOf("}"));
        }

        public String getResultStatus() {
            return resultStatus;
        }

        public String getMemo() {
            return memo;
        }

        public String getResult() {
            return result;
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }

        /**
         * Codes to compare with getResultStatus(). They are strings, so compare them with equals.
         */
        public static final String STATUS_CANCELED = "6001";
        public static final String STATUS_NETWORK_ERROR = "6002";
        public static final String STATUS_SUCCESS = "9000";
        public static final String STATUS_FAILED = "4000";
        public static final String STATUS_PROCESSING = "8000";
    }
}
