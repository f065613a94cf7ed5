/*
 * Holds one recharge record: order number, channel, pay mode, status, transaction id, subject,
 * body, source type and creation time. The JSON constructor fills only the order number, channel
 * and pay mode. It takes the order number from a response's out_trade_no and the other two from
 * the PayRequest. Every other field is set through setters or, for the public fields, directly.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.payment.PayChannel;

import org.json.JSONObject;

/**
 * 用于记录充值信息
 */
public class PayInfo {
    private static final String TAG = "PayInfo";
    private String subject;
    private String body;
    public int sourceType;
    private String orderNo;
    public int status;
    public String transactionId;
    private PayChannel channel;
    private int payMode;
    /**
     * Stays 0 unless setCreateTime is called, because the JSON constructor never sets it.
     */
    private long createTime;

    public PayInfo() {
    }

    /**
     * Any exception is only logged, so the object can be half built. A missing out_trade_no key
     * leaves orderNo, channel and payMode all at their defaults. A null pRequest fails after
     * orderNo has already been set.
     */
    public PayInfo(JSONObject jsonObject, PayRequest pRequest){
        try{
            this.orderNo = jsonObject.getString("out_trade_no");
            this.channel = pRequest.getChannel();
            this.payMode = pRequest.getPayMode();
        } catch (Exception e){
            Logger.verbose(TAG, "constructing PayInfo error " + e);
        }

    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setChannel(PayChannel channel) {
        this.channel = channel;
    }


    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getOrderNo() {

        return orderNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public PayChannel getChannel() {
        return channel;
    }


    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getPayMode() {
        return payMode;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setTransactionId(String transId) {
        this.transactionId = transId;
    }

    public String getSubject() {
        return subject;
    }


    public String getBody() {
        return body;
    }


    public int getSourceType() {
        return sourceType;
    }


    public int getStatus() {
        return status;
    }


    public String getTransactionId() {
        return transactionId;
    }
}
