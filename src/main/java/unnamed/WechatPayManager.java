/*
 * A lazily created singleton with two slots: the order being paid and the callback to notify.
 * Setters replace earlier values; nothing here clears them or calls the callback.
 */
package unnamed;

/**
 * Holds the WeChat order that is being paid and the screen waiting for it, so that WeChat's pay
 * result, which arrives in WXPayEntryActivity, reaches that screen.
 */
public class WechatPayManager {
    private static WechatPayManager instance;
    private WechatPayInfo payInfo;
    private Callback listener;

    private WechatPayManager() {
    }

    /**
     * Synchronized, so two threads calling on first use cannot create two instances. The setters
     * and getters are not synchronized.
     */
    public static synchronized WechatPayManager getInstance() {
        if (instance == null) {
            instance = new WechatPayManager();
        }
        return instance;
    }

    public void setPayInfo(WechatPayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public WechatPayInfo getPayInfo() {
        return payInfo;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public Callback getListener() {
        return listener;
    }

    public interface Callback {
        void onWechatPayResult(WechatPayInfo payInfo);
    }
}
