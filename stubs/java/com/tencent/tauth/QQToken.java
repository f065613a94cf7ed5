/*
 * Stand-in for the QQ Connect SDK's session token (no registry serves it): holds the access
 * token, its expiry and the openid that the app puts into Tencent after a sign-in.
 */
package com.tencent.tauth;

public class QQToken {
    String accessToken;
    String openId;
    long expiresAt;

    public String getOpenId() {
        return openId;
    }
}
