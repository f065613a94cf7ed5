/*
 * Maps a charge JSON object onto PayInfo setters in a fixed order. charge_time is multiplied by
 * 1000, so 1500 becomes 1500000. The first missing key or wrong type stops the remaining setters
 * and is only logged.
 */
package unnamed;

import org.json.JSONObject;

public class ObtezoPayInfo extends PayInfo {
    private static final String TAG = "ObtezoPayInfo";
    public ObtezoPayInfo(JSONObject object){
        try {
            this.setOrderNo(object.getString("charge_no"));
            this.setPayMode(object.getInt("charge_amount"));
            this.setCreateTime(object.getLong("charge_time") * 1000);
            this.setSubject(object.getString("member_type"));
            this.setBody(object.getString("member_deadline"));
            this.setSourceType(object.getInt("charge_mode"));
            this.setStatus(object.getInt("need_active"));
        } catch (Exception e) {
            Logger.verbose(TAG, "constructing ObtezoPayInfo " + e);
        }
    }
}
