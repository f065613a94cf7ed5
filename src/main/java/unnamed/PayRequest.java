/*
 * Holds the parameters of one payment request: channel, description, notify URL, extra data,
 * timeout, amount, retry count, flags and pay mode. Each field has a plain getter and setter, and
 * none of them checks its value. PayInfo's JSON constructor reads only the channel and pay mode
 * from an instance, so those two must be set before it is built.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.payment.PayChannel;

public class PayRequest {
    private PayChannel channel;
    private String description;
    private String notifyUrl;
    private String extraData;
    private int timeout;

    private int amount;
    /**
     * setRetryCount replaces this value rather than adding to it, so any counting of retries is
     * left to the caller.
     */
    private int retryCount=0;
    private int flags;
    private int payMode;
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    public static final int TYPE_FOUR = 4;

    public PayChannel getChannel() {
        return channel;
    }

    /**
     * Stored exactly as given, with no check against the TYPE_ constants.
     */
    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setChannel(PayChannel channel) {
        this.channel = channel;
    }

    public void setDescription(String des) {
        this.description = des;
    }

    public int getPayMode() {
        return payMode;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getDescription() {
        return description;
    }


    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setExtraData(String extra) {
        extraData = extra;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getExtraData() {
        return extraData;
    }


    public int getFlags() {
        return flags;
    }

    public int getAmount() {
        return amount;
    }
}
