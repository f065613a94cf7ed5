/*
 * Stand-in for the Umeng share SDK's list of share targets (no registry serves it): the targets
 * that the app's share screens offer.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE
}
