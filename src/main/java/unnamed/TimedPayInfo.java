/*
 * Extends the recharge record by stamping its creation time in epoch milliseconds after the parent
 * constructor.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 创建时记录当前时间的支付信息
 */
public class TimedPayInfo extends PayInfo {
    public String note;

    public TimedPayInfo(JSONObject jsonObject, PayRequest pRequest) {
        super(jsonObject,pRequest);
        setCreateTime(System.currentTimeMillis());
    }
}
