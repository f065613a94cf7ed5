/*
 * Holds the WeChat and QQ application id strings as compile-time constants.
 */
package unnamed;

public class ThirdPartyAppIds {
    public static final String WECHAT_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    public static final String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER";
}
