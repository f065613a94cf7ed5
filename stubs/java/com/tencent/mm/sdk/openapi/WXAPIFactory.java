/*
 * Stand-in for the WeChat SDK's WXAPIFactory (no registry serves it). The IWXAPI it makes
 * behaves as on a device without WeChat: nothing is registered or sent, so no sign-in or payment
 * starts and the app's own "not installed" path runs, unless a test has called setTestInstalled.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class WXAPIFactory {

    /** The intent extra that carries WeChat's answer (errCode) in tests. */
    public static final String TEST_ERR_CODE = "errCode";
    private static volatile boolean testInstalled;

    private WXAPIFactory() {
    }

    /**
     * Tests only: later APIs answer as with WeChat installed. WeChat itself never answers; the
     * test hands its answer to an entry activity as an intent with TEST_ERR_CODE. false goes back.
     */
    public static void setTestInstalled(boolean installed) {
        testInstalled = installed;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return testInstalled ? new TestApi() : new NotInstalledApi();
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // checkSignature is ignored here, while the real SDK uses it to decide whether to check
        // the installed WeChat app's signature.
        return createWXAPI(context, appId);
    }

    private static class TestApi extends NotInstalledApi {
        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(TEST_ERR_CODE)) {
                return false;
            }
            // The handler always gets a plain BaseResp, never the SendAuth.Resp or payment answer
            // that the real SDK builds, so no sign-in code comes with it.
            BaseResp resp = new BaseResp() {
            };
            resp.errCode = intent.getIntExtra(TEST_ERR_CODE, -1);
            handler.onResp(resp);
            return true;
        }
    }

    private static class NotInstalledApi implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // There is no WeChat to take the request.
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // No request was ever sent, so no intent carries an answer from WeChat.
            return false;
        }
    }
}
