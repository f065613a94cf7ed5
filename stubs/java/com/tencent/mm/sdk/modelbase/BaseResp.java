/*
 * Stand-in for the WeChat SDK's BaseResp (no registry serves it): the answer that WeChat hands
 * back to the app's entry activities through IWXAPI.handleIntent. errCode 0 means success.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
