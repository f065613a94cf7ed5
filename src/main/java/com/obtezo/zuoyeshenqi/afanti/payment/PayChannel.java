/*
 * Maps payment channels to integer codes and display labels.
 */
package com.obtezo.zuoyeshenqi.afanti.payment;

public enum PayChannel {
    ALIPAY(1),
    WECHAT(2),
    UNIONPAY(3),
    OBTEZO(4),
    WPAY(5),
    CMB(6),
    UNKOWN(-1);

    private int intValue;

    PayChannel(int intValue) {
        this.intValue = intValue;
    }

    /**
     * This is a linear scan over values() that returns the first match; any code with no match
     * falls back to UNKOWN, so 7 and -1 both give UNKOWN.
     */
    public static PayChannel mapIntValue2PayChannel(int intValue) {
        for (PayChannel payChannel : PayChannel.values()) {
            if (payChannel.getIntValue() == intValue) {
                return payChannel;
            }
        }

        return UNKOWN;
    }

    public int getIntValue() {
        return intValue;
    }

    public String getStringValue() {
        String stringValue;
        switch (this) {
            case ALIPAY:
                stringValue = "支付宝支付";
                break;
            case WECHAT:
                stringValue = "微信支付";
                break;
            // UNIONPAY and WPAY share one label.
            case UNIONPAY:
            case WPAY:
                stringValue = "银行卡支付";
                break;
            case OBTEZO:
                stringValue = "充值卡支付";
                break;
            // CMB and UNKOWN reach this branch, so their label is the empty string.
            default:
                stringValue = "";
                break;
        }

        return stringValue;
    }
}
