/*
 * Stand-in for the Umeng share SDK's service factory (no registry serves it).
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
