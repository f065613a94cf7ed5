package com.obtezo.zuoyeshenqi.afanti.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import unnamed.Logger;
import unnamed.WechatPayInfo;
import unnamed.WechatPayManager;

/**
 * WeChat opens this screen with the pay result. The result code is stored on the order held by
 * WechatPayManager, which is then handed to the waiting charge screen, and this screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";
    /**
     * Order number of the payment sent to WeChat; set by the charge screen before it sends the
     * request.
     */
    public static String payNote;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        handleResult(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleResult(intent);
    }

    /**
     * An intent that carries no WeChat answer only closes the screen.
     */
    private void handleResult(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    /**
     * WeChat sends no requests to the pay screen; one that comes anyway only closes it.
     */
    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.debug(TAG, "pay result " + resp.errCode + " for order " + payNote);
        WechatPayInfo payInfo = WechatPayManager.getInstance().getPayInfo();
        WechatPayManager.Callback listener = WechatPayManager.getInstance().getListener();
        if (payInfo != null && listener != null) {
            payInfo.setStatus2(resp.errCode);
            listener.onWechatPayResult(payInfo);
        }
        finish();
    }
}
