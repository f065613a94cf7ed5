/*
 * Stand-in for the WeChat SDK's PayReq (no registry serves it): the fields of a payment request.
 * The stand-in IWXAPI never sends it, as WeChat is not installed here.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
