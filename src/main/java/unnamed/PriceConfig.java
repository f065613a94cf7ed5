/*
 * Holds how a price is shown: a show-type code and the text to display. Gson can fill it through
 * the annotated field names, or it can be read from an org.json object through loadFromJson. Both
 * paths use the show_type and price_show keys.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import org.json.JSONObject;

public class PriceConfig {

    public static final int SHOW_TYPE_HIDDEN = 0;
    public static final int SHOW_TYPE_1 = 1;
    public static final int SHOW_TYPE_2 = 2;

    @SerializedName("show_type")
    private int showType;
    @SerializedName("price_show")
    private String priceShow;

    /**
     * Leaves showType at 0, which isShown treats as hidden, and leaves priceShow null.
     */
    public PriceConfig() {

    }

    public PriceConfig(JSONObject json) {
        loadFromJson(json);
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setPriceShow(String priceShow) {
        this.priceShow = priceShow;
    }

    public void loadFromJson(JSONObject priceConfigJsonObj){
        // Passes 0, which means hidden, and an empty string as the default values for the two
        // keys.
        showType = ObtezoUtils.getJsonInt(priceConfigJsonObj, "show_type", 0);
        priceShow = ObtezoUtils.getJsonString(priceConfigJsonObj, "price_show", "");
    }

    /**
     * Returns true for any non-zero code, not only SHOW_TYPE_1 and SHOW_TYPE_2.
     */
    public boolean isShown() {
        return showType != SHOW_TYPE_HIDDEN;
    }

    public String getPriceShow() {
        return priceShow;
    }
}
