/*
 * Holds a user name and a total value rounded to one decimal place. Both are read from a JSON
 * object, either under fixed keys or under keys the caller names.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

public class RewardRecord {

    private String userName;
    private BigDecimal totalValue;

    public RewardRecord(JSONObject json) {
        try {
            userName = json.getString("user_name");
            // HALF_DOWN rounds ties toward zero: "10.25" gives 10.2, "10.26" gives 10.3.
            totalValue = new BigDecimal(json.getString("total_value"))
                    .setScale(1, RoundingMode.HALF_DOWN);
        } catch (Exception e) {
            Logger.verbose("RewardRecord", "constructor, error: " + e.toString());
        }
    }

    /**
     * Same parsing as the other constructor, with key1 naming the user name field and key2 the
     * value field. Failures are logged and leave unread fields null.
     */
    public RewardRecord(JSONObject json, String key1, String key2) {
        try {
            userName = json.getString(key1);
            totalValue = new BigDecimal(json.getString(key2))
                    .setScale(1, RoundingMode.HALF_DOWN);
        } catch (Exception e) {
            Logger.verbose("RewardRecord", "constructor, error: " + e.toString());
        }

    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTotalValue(BigDecimal totalValue) {
        this.totalValue = totalValue;
    }

    public BigDecimal getTotalValue() {
        return totalValue;
    }

}
