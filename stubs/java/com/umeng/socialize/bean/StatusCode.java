/*
 * Stand-in for the Umeng share SDK's result codes (no registry serves it).
 */
package com.umeng.socialize.bean;

public class StatusCode {
    public static final int ST_CODE_SUCCESSED = 200;
    /** The user left the share without sending it. */
    public static final int ST_CODE_ERROR_CANCEL = 40000;
}
