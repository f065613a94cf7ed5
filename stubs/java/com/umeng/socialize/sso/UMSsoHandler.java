/*
 * Stand-in for the Umeng share SDK's sign-in handler (no registry serves it): it keeps the share's
 * title and link; no QQ or WeChat app is here to answer it.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
    protected String title;
    protected String targetUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * Both calls do nothing here, while the real ones add the handler to the share SDK and hand it
     * the result of the sign-in screen.
     */
    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
