/*
 * Stand-in for the Umeng share SDK's WeChat handler (no registry serves it).
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    /**
     * Only stored here; the real handler then shares to WeChat moments rather than to a chat.
     */
    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }
}
