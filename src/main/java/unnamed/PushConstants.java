/*
 * Shared string constants for push messaging: intent action names that tag broadcasts, and the
 * extra keys under which fields such as the error code and content are stored.
 */
package unnamed;

public class PushConstants {

    /**
     * Protected, so it is visible only within this package and to subclasses.
     */
    protected static final String KEY_ACCESS_TOKEN = "access_token";

    protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";

    public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";

    public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";

    public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";

    public static final String KEY_METHOD = "method";

    public static final String KEY_ERRCODE = "errcode";

    public static final String KEY_MESSAGE = "message";

    public static final String KEY_CONTENT = "content";

}
