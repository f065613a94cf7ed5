/*
 * Builds one lottery record from a JSON object in its constructor, keeping a type, an
 * identification, a decimal value and a creation time. Setters can overwrite any field later.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

public class LotteryRecord {

    private int type;

    private String identification;

    private BigDecimal value;
    private int createTime;

    public LotteryRecord(JSONObject json) {
        try {
            type = json.getInt("type");
            identification = json.getString("identification");
            // The value is read as a string and rounded to one decimal place with HALF_DOWN, so
            // "2.35" becomes 2.3 and "2.36" becomes 2.4.
            value = new BigDecimal(json.getString("value"))
                    .setScale(1, RoundingMode.HALF_DOWN);
            createTime = json.getInt("create_time");
        } catch (Exception e) {
            // Errors are only logged; fields read before the failing key stay set, and the rest
            // remain zero or null.
            Logger.verbose("LotteryRecord constructor", "error: " + e.toString());
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public String getIdentification() {
        return this.identification;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public BigDecimal getValue() {
        return this.value;
    }

    public int getCreateTime() {
        return this.createTime;
    }
}
