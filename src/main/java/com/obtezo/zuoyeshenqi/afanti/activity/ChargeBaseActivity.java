/*
 * Takes a charge request from order creation through the chosen payment channel to the result
 * screen. onPayOrder checks the channel (for WECHAT, that the app is installed and supports the
 * API) and starts a ChargeOrderThread; processRequestResponse reads the server reply as a JSON
 * array whose element 0 is a status and element 1 the channel payload. It then hands off to an
 * Alipay thread, the WeChat SDK, BXPay, or CmbPayActivity. WeChat results come back through
 * onWechatPayResult into onPayInfo, which builds an Indent and opens ChargeSuccessfulActivity with
 * the extra data read in onCreate. Failures show a toast and post LoadingDismissEvent on EventBus.
 */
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

public abstract class ChargeBaseActivity extends BackActionBarActivity implements PayCallback2, WechatPayManager.Callback {
    private static final String TAG = "ChargeBaseActivity";
    private static final int REQUEST_CODE_PAY = 10834;
    private static final int REQUEST_CODE_CHARGE = 42284;
    private static final int REQUEST_CODE_QUERY = 12965;
    private WhiteBoardExtraData extraData;
    protected PayStatus payStatus = PayStatus.IDLE;
    /**
     * Created at field initialisation with this activity as context, so it exists before onCreate
     * runs.
     */
    IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Bound to this activity; getHandler exposes it because the field is private.
     */
    private Handler handler = new ChargeResultHandler(this);

    /**
     * Static accessor that lets code outside the class reach the private handler of a given
     * activity.
     */
    public static Handler getHandler(ChargeBaseActivity activity) {
        return activity.handler;
    }

    private void startAlipayPay(AliPayInfo aliPayInfo) {
        new PayThread(this, aliPayInfo).start();
    }

    /**
     * A null reply counts as a network failure. Otherwise element 0 is decoded by StatusDecoder:
     * status 0 dispatches on the channel, 2 gives a short toast of the decoded message, and any
     * other value gives a long toast. Each non-success path posts LoadingDismissEvent.
     */
    private void processRequestResponse(PayRequest payRequest, String reply) {
        if (reply == null) {
            ToastUtil2.showLong("网络连接错误,请稍后重试");
            EventBus.getDefault().post(new LoadingDismissEvent());
        } else {
            try {
                JSONArray response = new JSONArray(reply);
                if (StatusDecoder.getStatus(response.getString(0)) == 0) {
                    // A null request or channel skips the dispatch entirely.
                    if ((payRequest != null) && (payRequest.getChannel() != null)) {
                        switch (payRequest.getChannel()) {
                            case ALIPAY:
                                startAlipayPay(new AliPayInfo(new JSONObject(response.getString(1)), payRequest));
                                break;
                            case WECHAT: {
                                JSONObject wechatData = new JSONObject(response.getString(1));
                                // The server's total_fee replaces the request's pay mode before
                                // the WechatPayInfo is built; if the key is absent the current pay
                                // mode is kept.
                                payRequest.setPayMode(wechatData.optInt("total_fee", payRequest.getPayMode()));
                                startWechatPay(new WechatPayInfo(wechatData, payRequest));
                                break;
                            }
                            case WPAY: {
                                JSONObject wpayData = new JSONObject(response.getString(1));
                                // Same total_fee override as the WECHAT branch, applied before the
                                // PayResultHolder is built.
                                payRequest.setPayMode(wpayData.optInt("total_fee", payRequest.getPayMode()));
                                startWpayPay(new PayResultHolder(wpayData, payRequest));
                                break;
                            }
                            case CMB: {
                                JSONObject cmbData = new JSONObject(response.getString(1));
                                // optString yields an empty string for a missing key rather than
                                // throwing, so CmbPayActivity may receive empty extras.
                                String cmbUrl = cmbData.optString("cmb_url");
                                String para = cmbData.optString("para");
                                Intent intent = new Intent(this, CmbPayActivity.class);
                                intent.putExtra("cmb_url", cmbUrl);
                                intent.putExtra("para", para);
                                startActivity(intent);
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
            } catch (Exception e) {
                ToastUtil2.showLong("网络连接错误,请稍后重试");
                Logger.verbose("ChargeBaseActivity", "processRequestResponse error " + e);
                EventBus.getDefault().post(new LoadingDismissEvent());
            }
        }
    }

    /**
     * The order number travels to BXPay as "outer_no" in the developer-private map. The payment
     * result is delivered to a PayResultCallback that holds both this activity and the holder.
     */
    private void startWpayPay(PayResultHolder payResultHolder) {
        BXPay bxPay = new BXPay(this);
        Map devPrivate = new HashMap();
        devPrivate.put("outer_no", payResultHolder.getOrderNo());
        bxPay.setDevPrivate(devPrivate);
        bxPay.pay(payResultHolder.getPayData(), new PayResultCallback(this, payResultHolder));
    }

    /**
     * Static forwarder so code outside the class can run the private reply handler on a given
     * activity.
     */
    public static void processRequestResponseFor(ChargeBaseActivity activity, PayRequest payRequest, String reply) {
        activity.processRequestResponse(payRequest, reply);
    }

    public static void queryConsumeRecordFor(ChargeBaseActivity activity, String orderNo) {
        activity.queryConsumeRecord(orderNo);
    }

    /**
     * The order is placed on a separate thread; its reply is handled by processRequestResponse.
     */
    private void startOrderRequest(PayRequest payRequest) {
        new ChargeOrderThread(this, payRequest).start();
    }

    private void startWechatPay(WechatPayInfo wechatPayInfo) {
        // The note is stored in a static on WXPayEntryActivity before the request is sent.
        WXPayEntryActivity.payNote = wechatPayInfo.note;
        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = "YOUR_WECHAT_PARTNER_ID";
        payReq.packageValue = "Sign=WXPay";
        payReq.prepayId = wechatPayInfo.getPrepayId();
        payReq.nonceStr = wechatPayInfo.getNonceStr();
        payReq.timeStamp = wechatPayInfo.getTimestamp();
        payReq.sign = wechatPayInfo.getSign();
        // The app id is registered with the SDK just before sendReq, using the same value as
        // payReq.appId.
        this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        this.wxApi.sendReq(payReq);
        // The pay info and listener are stored on the WechatPayManager singleton so a result can
        // be routed back to onWechatPayResult.
        WechatPayManager.getInstance().setPayInfo(wechatPayInfo);
        WechatPayManager.getInstance().setListener(this);
    }

    /**
     * With no extras, extraData stays null and is passed on as null to the success screen.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.extraData = ((WhiteBoardExtraData) extras.getParcelable("wbExtraData"));
        }
    }

    /**
     * A null or empty orderNo does nothing. Otherwise the URL is built from the order number, e.g.
     * "A1" gives DEFAULT_HOST + "/pay_interface/consume_records/A1/".
     */
    private void queryConsumeRecord(String orderNo) {
        if (!TextUtils.isEmpty(orderNo)) {
            String str = ObtezoUtils.DEFAULT_HOST + "/pay_interface/consume_records/" + orderNo + "/";
            FormRequest2 request = new FormRequest2.Builder().setUrl(str).setMethod(3).addCommonParams().build();
            NetworkManager.getInstance().addRequest(request);
            // The loading dismissal is posted as soon as the request is queued, without waiting
            // for its response.
            EventBus.getDefault().post(new LoadingDismissEvent());
        }
    }

    @Override
    public void onPayInfo(PayInfo payInfo) {
        // Charge time is stored in whole epoch seconds as an int, e.g. 1234567890123 ms becomes
        // 1234567890.
        Indent indent = new Indent();
        indent.setChargeNo(payInfo.getOrderNo());
        indent.setChargeAmount(payInfo.getPayMode());
        indent.setChargeTime((int) (System.currentTimeMillis() / 1000L));
        indent.setChargeType(payInfo.getChannel().getStringValue());
        indent.setChargeName(payInfo.getSubject());
        indent.setChargeDesc(payInfo.getBody());
        indent.setChargeFlag(payInfo.getSourceType());
        indent.setChargeStatus(payInfo.getStatus());
        // The transaction id becomes the remark; ChargeSuccessfulActivity checks it with hasRemark
        // to decide whether to open the browser page.
        indent.setRemark(payInfo.getTransactionId());
        Bundle bundle = new Bundle();
        bundle.putParcelable("wbExtraData", this.extraData);
        bundle.putParcelable("INDENT", indent);
        startActivity(new Intent(this, ChargeSuccessfulActivity.class).putExtras(bundle));
        // Finishing removes this screen, so going back from the result screen does not return to
        // it.
        finish();
    }

    @Override
    public void onPayOrder(PayRequest payRequest) {
        if (this.payStatus != PayStatus.IDLE) {
        }
        // Progress is shown before the channel check, so every early return below dismisses it and
        // posts LoadingDismissEvent.
        showProgress("正在发起订单...");
        // A null request or channel skips the checks and goes straight to startOrderRequest.
        if ((payRequest != null) && (payRequest.getChannel() != null)) {
            switch (payRequest.getChannel()) {
                // These channels need no local check before the order is created.
                case ALIPAY:
                case WPAY:
                case CMB:
                    break;
                case WECHAT:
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
        startOrderRequest(payRequest);
    }

    @Override
    public void onWechatPayResult(WechatPayInfo wechatPayInfo) {
        // Only a status3 of 0 leads to the success screen; any other value is ignored here.
        if (wechatPayInfo.getStatus3() == 0) {
            onPayInfo(wechatPayInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read after super.onCreate, so extraData is ready before any payment callback
        // can reach onPayInfo.
        readExtras();
    }

    /**
     * Payment stages; payStatus starts at IDLE.
     */
    enum PayStatus {
        IDLE,
        PREPARING,
        PREPARED,
        PAYING;
    }

}
