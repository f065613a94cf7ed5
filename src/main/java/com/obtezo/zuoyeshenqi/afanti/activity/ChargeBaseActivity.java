package com.obtezo.zuoyeshenqi.afanti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.bx.pay.BXPay;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;
import com.obtezo.zuoyeshenqi.afanti.utils.Indent;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AliPayInfo;
import unnamed.ChargeOrderThread;
import unnamed.ChargeResultHandler;
import unnamed.FormRequest2;
import unnamed.LoadingDismissEvent;
import unnamed.Logger;
import unnamed.NetworkManager;
import unnamed.PayCallback2;
import unnamed.PayInfo;
import unnamed.PayRequest;
import unnamed.PayResultCallback;
import unnamed.PayResultHolder;
import unnamed.PayThread;
import unnamed.StatusDecoder;
import unnamed.ToastUtil2;
import unnamed.WechatPayInfo;
import unnamed.WechatPayManager;

/**
 * Base for screens that start a charge: a server order is requested first, then the channel's
 * client is launched with the reply, and a confirmed payment goes on to the result screen.
 */
public abstract class ChargeBaseActivity extends BackActionBarActivity implements PayCallback2, WechatPayManager.Callback {
    private static final String TAG = "ChargeBaseActivity";
    private static final int REQUEST_CODE_PAY = 10834;
    private static final int REQUEST_CODE_CHARGE = 42284;
    private static final int REQUEST_CODE_QUERY = 12965;
    private WhiteBoardExtraData extraData;
    protected PayStatus payStatus = PayStatus.IDLE;
    /**
     * Built at construction with a null app id; the id is only registered right before each WeChat
     * request is sent.
     */
    IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
    private Handler handler = new ChargeResultHandler(this);

    /**
     * Static accessor so the handler held by other classes can reach this activity's private
     * handler.
     */
    public static Handler getHandler(ChargeBaseActivity paramChargeBaseActivity) {
        return paramChargeBaseActivity.handler;
    }

    private void startAlipayPay(AliPayInfo paramAliPayInfo) {
        new PayThread(this, paramAliPayInfo).start();
    }

    /**
     * The reply is a JSON array: element 0 holds the status read by StatusDecoder, element 1 the
     * channel's payment data. A null reply means the request failed, and every failure path posts
     * LoadingDismissEvent so the loading state is cleared.
     */
    private void processRequestResponse(PayRequest paramPayRequest, String paramString) {
        if (paramString == null) {
            ToastUtil2.showLong("网络连接错误,请稍后重试");
            EventBus.getDefault().post(new LoadingDismissEvent());
        } else {
            try {
                JSONArray response = new JSONArray(paramString);
                // Status 0 means the order was created; 2 shows its message as a short toast and
                // any other status as a long one.
                if (StatusDecoder.getStatus(response.getString(0)) == 0) {
                    // A null request or channel skips payment silently, and no LoadingDismissEvent
                    // is posted on this path.
                    if ((paramPayRequest != null) && (paramPayRequest.getChannel() != null)) {
                        switch (paramPayRequest.getChannel()) {
                            case ALIPAY:
                                startAlipayPay(new AliPayInfo(new JSONObject(response.getString(1)), paramPayRequest));
                                break;
                            case WECHAT: {
                                JSONObject wechatData = new JSONObject(response.getString(1));
                                // The pay mode is replaced by the server's total_fee when present,
                                // otherwise it keeps its current value.
                                paramPayRequest.setPayMode(wechatData.optInt("total_fee", paramPayRequest.getPayMode()));
                                startWechatPay(new WechatPayInfo(wechatData, paramPayRequest));
                                break;
                            }
                            case WPAY: {
                                JSONObject wpayData = new JSONObject(response.getString(1));
                                paramPayRequest.setPayMode(wpayData.optInt("total_fee", paramPayRequest.getPayMode()));
                                startWpayPay(new PayResultHolder(wpayData, paramPayRequest));
                                break;
                            }
                            case CMB: {
                                JSONObject cmbData = new JSONObject(response.getString(1));
                                String cmbUrl = cmbData.optString("cmb_url");
                                String para = cmbData.optString("para");
                                // The CMB channel completes in its own activity, given the URL and
                                // form parameter from the reply.
                                Intent localIntent = new Intent(this, CmbPayActivity.class);
                                localIntent.putExtra("cmb_url", cmbUrl);
                                localIntent.putExtra("para", para);
                                startActivity(localIntent);
                                break;
                            }
                            default:
                                ToastUtil2.showLong("抱歉，当前暂不支持支付");
                                break;
                        }
                    }
                } else if (StatusDecoder.getStatus(response.getString(0)) == 2) {
                    ToastUtil2.showShort(StatusDecoder.getMessage(response.getString(0)));
                    EventBus.getDefault().post(new LoadingDismissEvent());
                } else {
                    ToastUtil2.showLong(StatusDecoder.getMessage(response.getString(0)));
                    EventBus.getDefault().post(new LoadingDismissEvent());
                }
            } catch (Exception localException) {
                ToastUtil2.showLong("网络连接错误,请稍后重试");
                Logger.verbose("ChargeBaseActivity", "processRequestResponse error " + localException);
                EventBus.getDefault().post(new LoadingDismissEvent());
            }
        }
    }

    /**
     * The order number is passed as outer_no so the result callback can be matched to this order.
     */
    private void startWpayPay(PayResultHolder paramPayResultHolder) {
        BXPay localBXPay = new BXPay(this);
        Map localMap = new HashMap();
        localMap.put("outer_no", paramPayResultHolder.getOrderNo());
        localBXPay.setDevPrivate(localMap);
        localBXPay.pay(paramPayResultHolder.getPayData(), new PayResultCallback(this, paramPayResultHolder));
    }

    public static void processRequestResponseFor(ChargeBaseActivity paramChargeBaseActivity, PayRequest paramPayRequest, String paramString) {
        paramChargeBaseActivity.processRequestResponse(paramPayRequest, paramString);
    }

    public static void queryConsumeRecordFor(ChargeBaseActivity paramChargeBaseActivity, String paramString) {
        paramChargeBaseActivity.queryConsumeRecord(paramString);
    }

    private void startOrderRequest(PayRequest paramPayRequest) {
        new ChargeOrderThread(this, paramPayRequest).start();
    }

    private void startWechatPay(WechatPayInfo paramWechatPayInfo) {
        // The static note is set before the WeChat app opens, so the entry activity can read it
        // when it gets the result.
        WXPayEntryActivity.payNote = paramWechatPayInfo.note;
        PayReq localPayReq = new PayReq();
        localPayReq.appId = "YOUR_WECHAT_APP_ID";
        localPayReq.partnerId = "YOUR_WECHAT_PARTNER_ID";
        localPayReq.packageValue = "Sign=WXPay";
        localPayReq.prepayId = paramWechatPayInfo.getPrepayId();
        localPayReq.nonceStr = paramWechatPayInfo.getNonceStr();
        localPayReq.timeStamp = paramWechatPayInfo.getTimestamp();
        localPayReq.sign = paramWechatPayInfo.getSign();
        // registerApp must precede sendReq for the request to go to this app id.
        this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        this.wxApi.sendReq(localPayReq);
        // The pay info and listener are stored so the result later arrives through
        // onWechatPayResult.
        WechatPayManager.getInstance().setPayInfo(paramWechatPayInfo);
        WechatPayManager.getInstance().setListener(this);
    }

    /**
     * The extras may be absent, in which case extraData stays null and null is passed on to the
     * success screen.
     */
    private void readExtras() {
        Bundle localBundle = getIntent().getExtras();
        if (localBundle != null) {
            this.extraData = ((WhiteBoardExtraData) localBundle.getParcelable("wbExtraData"));
        }
    }

    /**
     * An empty record id sends nothing. Otherwise the request is queued and the loading indicator
     * is dismissed at once, without waiting for the reply.
     */
    private void queryConsumeRecord(String paramString) {
        if (!TextUtils.isEmpty(paramString)) {
            String str = ObtezoUtils.DEFAULT_HOST + "/pay_interface/consume_records/" + paramString + "/";
            FormRequest2 localFormRequest2 = new FormRequest2.Builder().setUrl(str).setMethod(3).addCommonParams().build();
            NetworkManager.getInstance().addRequest(localFormRequest2);
            EventBus.getDefault().post(new LoadingDismissEvent());
        }
    }

    @Override
    public void onPayInfo(PayInfo paramPayInfo) {
        Indent indent = new Indent();
        indent.setChargeNo(paramPayInfo.getOrderNo());
        indent.setChargeAmount(paramPayInfo.getPayMode());
        indent.setChargeTime((int) (System.currentTimeMillis() / 1000L));
        indent.setChargeType(paramPayInfo.getChannel().getStringValue());
        indent.setChargeName(paramPayInfo.getSubject());
        indent.setChargeDesc(paramPayInfo.getBody());
        indent.setChargeFlag(paramPayInfo.getSourceType());
        indent.setChargeStatus(paramPayInfo.getStatus());
        indent.setRemark(paramPayInfo.getTransactionId());
        Bundle localBundle = new Bundle();
        localBundle.putParcelable("wbExtraData", this.extraData);
        localBundle.putParcelable("INDENT", indent);
        startActivity(new Intent(this, ChargeSuccessfulActivity.class).putExtras(localBundle));
        finish();
    }

    @Override
    public void onPayOrder(PayRequest paramPayRequest) {
        // This check has no effect, so a new order is started whatever payStatus holds.
        if (this.payStatus != PayStatus.IDLE) {
        }
        showProgress("正在发起订单...");
        // A null request or channel skips the checks but still reaches startOrderRequest below.
        if ((paramPayRequest != null) && (paramPayRequest.getChannel() != null)) {
            switch (paramPayRequest.getChannel()) {
                case ALIPAY:
                case WPAY:
                case CMB:
                    break;
                case WECHAT:
                    // WeChat must be installed and support the pay API; otherwise the flow stops
                    // before any order is created.
                    if (!this.wxApi.isWXAppInstalled()) {
                        dismissProgress();
                        ToastUtil2.showLong("若没安装微信，请在安装后再支付哦");
                        EventBus.getDefault().post(new LoadingDismissEvent());
                        return;
                    }
                    if (!this.wxApi.isWXAppSupportAPI()) {
                        dismissProgress();
                        ToastUtil2.showLong("当前版本微信不支持该功能");
                        EventBus.getDefault().post(new LoadingDismissEvent());
                        return;
                    }
                    break;
                // Unsupported channels show a toast and stop before any order is created.
                default:
                    dismissProgress();
                    ToastUtil2.showLong("抱歉，当前暂不支持支付");
                    EventBus.getDefault().post(new LoadingDismissEvent());
                    return;
            }
        }
        startOrderRequest(paramPayRequest);
    }

    @Override
    public void onWechatPayResult(WechatPayInfo paramWechatPayInfo) {
        // Only result code 0 goes on to the success screen; other codes are ignored here.
        if (paramWechatPayInfo.getStatus3() == 0) {
            onPayInfo(paramWechatPayInfo);
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        readExtras();
    }

    enum PayStatus {
        IDLE,
        PREPARING,
        PREPARED,
        PAYING;
    }

}
