/*
 * Stand-in for the WeChat SDK's BaseReq (no registry serves it): the common type of the requests
 * handed to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
