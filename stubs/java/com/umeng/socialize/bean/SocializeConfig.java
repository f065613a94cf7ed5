/*
 * Stand-in for the Umeng share SDK's settings (no registry serves it): the sign-in handlers that
 * have been added, by request code. None is added, as no QQ or WeChat is installed here.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    /**
     * Always null here, whereas the real settings give back the handler added under this request
     * code.
     */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
