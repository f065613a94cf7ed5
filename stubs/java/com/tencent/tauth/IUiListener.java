/*
 * Stand-in for the QQ Connect SDK's IUiListener (no registry serves it): the app's callback for
 * a QQ sign-in. onComplete receives a JSONObject with access_token, expires_in and openid.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
