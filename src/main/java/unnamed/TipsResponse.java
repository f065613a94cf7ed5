/*
 * Gson model that extends AnalyticsResponse. Through @SerializedName, the JSON "data" field maps
 * to tipsInfo as a PriceConfig.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TipsResponse extends AnalyticsResponse {
    @SerializedName("data")
    private PriceConfig tipsInfo;

    public void setTipsInfo(PriceConfig tipsInfo) {
        this.tipsInfo = tipsInfo;
    }

    public PriceConfig getTipsInfo() {
        return tipsInfo;
    }
}
