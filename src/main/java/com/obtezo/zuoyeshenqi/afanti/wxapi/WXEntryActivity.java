package com.obtezo.zuoyeshenqi.afanti.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import unnamed.Logger;

/**
 * 微信回调页：微信授权登录结束后打开本页，把授权 code 交给登录页设置的回调，然后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    /**
     * 授权结果的回调；code 为空表示取消或失败
     */
    public interface AuthCallback {
        void onAuthResult(String code);
    }

    private static AuthCallback authCallback;

    public static void setAuthCallback(AuthCallback callback) {
        authCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleWeChatIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleWeChatIntent(intent);
    }

    private void handleWeChatIntent(Intent intent) {
        // An intent that carries no answer from WeChat leaves nothing to do here.
        if (LeshangxueApplication.wxApi == null || !LeshangxueApplication.wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        String code = null;
        if (resp instanceof SendAuth.Resp && resp.errCode == 0) {
            code = ((SendAuth.Resp) resp).code;
        }
        Logger.debug(TAG, "wechat auth errCode " + resp.errCode);
        // The callback is used once; a later answer needs a new login click.
        AuthCallback callback = authCallback;
        authCallback = null;
        if (callback != null) {
            callback.onAuthResult(code);
        }
        finish();
    }
}
