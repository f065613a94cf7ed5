/*
 * Drives the action buttons of the skin list. It works out each skin's button state, keeps a
 * URL-keyed cache of ButtonState objects that the listeners also update, starts downloads and
 * purchases through NetworkManager, and applies skins through SkinManager. bindButton tags each
 * button with its skin and attaches SkinClickListener2, and the click, download, purchase and
 * skin-load callbacks call back into these static methods. Because a button's tag can change while
 * a request is running, the callbacks compare the tag's URL with their own skin before changing
 * the button.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.AnimDownloadProgressButton;

import java.io.File;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class SkinDownloader {
    private static final String TAG = "SkinDownloader";

    /**
     * Only getState adds entries, keyed by skin URL, so a skin with a null URL never gets one.
     */
    private static ConcurrentHashMap<String, ButtonState> stateCache = new ConcurrentHashMap<String, ButtonState>();

    /**
     * Labels the button from the resolved state before tagging it and replacing its click
     * listener; the tag set here is what every callback compares against.
     */
    public static void bindButton(final SkinInfo skin, final AnimDownloadProgressButton button, final SkinAdapter adapter) {
        refreshButton(skin, button);
        button.setTag(skin);
        button.setOnClickListener(new SkinClickListener2(skin, adapter,button));
    }

    private static boolean hasPrice(SkinInfo skin) {
        return skin.getPayType() != 0;
    }

    /**
     * A priced skin counts as free once getPayResult() is 1, which handleBuyResult sets after a
     * successful purchase.
     */
    private static boolean isFree(SkinInfo skin) {
        return !hasPrice(skin) || skin.getPayResult() == 1;
    }

    private static boolean isLoggedIn() {
        return LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S;
    }

    private static boolean isDownloaded(SkinInfo skin) {
        if (skin == null || skin.getUrl() == null) {
            return false;
        }

        try {
            String skinPath = getSkinPath(skin.getUrl(), skin.getSkinName());
            if (skinPath == null) {
                return false;
            } else {
                File file = new File(skinPath);
                // A file whose length differs from the declared size counts as not downloaded.
                if (file.exists() && file.length() == skin.getSize()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.verbose(TAG, "isNew ? " + skin.getUrl() + e);
            return false;
        }
        return false;
    }

    private static boolean isApplicable(SkinInfo skin) {
        return skin != null && SkinConfig.hasSkinFile(skin.getSkinName());
    }

    private static boolean isLocalhost(String url) {
        return TextUtils.equals(url, "localhost");
    }

    private static boolean isCurrentSkin(SkinInfo skin) {
        return skin == null ? false : TextUtils.equals(SkinConfig.getSkinName(), skin.getSkinName());
    }

    static String getSkinPath(String url, String name) {
        if (url == null || name == null) {
            return null;
        }
        // The URL "localhost" marks the built-in skin, which gets an empty path rather than null
        // so that it passes the null check in applySkin.
        return isLocalhost(url) ? "" : SkinConfig.buildSkinFilePath(url, name);
    }

    /**
     * Only pay type 1 can be bought with coins, and only when the price is at most the balance;
     * for example, a price of 50 with a balance of 50 qualifies.
     */
    private static boolean canAffordWithCoins(SkinInfo skin) {
        return skin != null && skin.getPayType() == 1 && skin.getPrice() <= UserInfo.getInstance().getAccount_balance();
    }

    /**
     * Mutable per-URL button state: one of the STATE_ constants plus a download percentage.
     */
    public static class ButtonState {
        public static final int STATE_DOWNLOAD = 0;
        public static final int STATE_DOWNLOADING = 1;
        public static final int STATE_USE = 2;
        public static final int STATE_IN_USE = 3;
        public static final int STATE_PURCHASE = 4;
        public static final int STATE_UPDATE = 5;
        public static final int STATE_INSUFFICIENT = 6;
        private int state;
        private int progress;

        public int getState() {
            return state;
        }

        public void setState(int STATE) {
            this.state = STATE;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    /**
     * Queues a GET for the skin's URL and returns at once. The response bytes go to
     * DownloadSuccessListener, errors to DownloadErrorListener, and progress reaches the button
     * through a main-looper Handler.
     */
    static void startDownload(SkinInfo skin, AnimDownloadProgressButton button, SkinAdapter adapter) {
        Handler handler = new Handler(Looper.getMainLooper());
        final String url = skin.getUrl();
        final BinaryRequest.Builder builder = new BinaryRequest.Builder();
        builder.setUrl(url);
        builder.setMethod(Request.Method.GET);
        builder.setListener(new DownloadSuccessListener(skin,button,adapter));
        builder.setErrorListener(new DownloadErrorListener(button,skin));
        builder.setResponseProgress(new DownloadProgressListener(handler,button,skin));
        NetworkManager.getInstance().addRequest(builder.build());
    }

    /**
     * Overwrites the state field of the given object whatever it held before and returns the same
     * object. The checks run in this order: the built-in skin, then priced skins not yet paid,
     * then the current skin, then whether a local file is present.
     */
    private static ButtonState resolveState(ButtonState state, SkinInfo skin) {
        if (isLocalhost(skin.getUrl())) {
            if (isCurrentSkin(skin)) {
                state.setState(ButtonState.STATE_IN_USE);
            } else {
                state.setState(ButtonState.STATE_USE);
            }
        } else if (!isFree(skin)) {
            if (canAffordWithCoins(skin)) {
                state.setState(ButtonState.STATE_PURCHASE);
            } else if (isLoggedIn()) {
                state.setState(ButtonState.STATE_INSUFFICIENT);
            } else {
                state.setState(ButtonState.STATE_PURCHASE);
            }
        } else if (isCurrentSkin(skin)) {
            state.setState(ButtonState.STATE_IN_USE);
        } else {
            // If SkinConfig has a file for the skin but the downloaded file is missing or the
            // wrong size, the state is STATE_UPDATE; if SkinConfig has no file, it is
            // STATE_DOWNLOAD.
            if (isApplicable(skin)) {
                if (!isDownloaded(skin)) {
                    state.setState(ButtonState.STATE_UPDATE);
                } else {
                    state.setState(ButtonState.STATE_USE);
                }
            } else {
                state.setState(ButtonState.STATE_DOWNLOAD);
            }
        }
        return state;
    }

    /**
     * Sets the state and progress on the ButtonState cached for the URL, which is the same object
     * getState returns for that skin.
     */
    static void saveProgress(String url, int state, int progress) {
        ButtonState buttonState = stateCache.get(url);
        if (buttonState == null) {
            buttonState = new ButtonState();
        }
        buttonState.setState(state);
        buttonState.setProgress(progress);
    }

    /**
     * Copies the state number to the button and chooses its label. STATE_PURCHASE uses one label
     * for pay type 1 and another for pay type 2; any other pay type keeps the previous text.
     */
    static void updateButtonText(AnimDownloadProgressButton button, ButtonState buttonState, SkinInfo skin) {
        button.setState(buttonState.getState());
        switch (buttonState.getState()) {
            case ButtonState.STATE_DOWNLOAD:
                button.setCurrentText("下载");
                break;
            case ButtonState.STATE_DOWNLOADING:
                button.setCurrentText("下载中");
                break;
            case ButtonState.STATE_USE:
                button.setCurrentText("使用");
                break;
            case ButtonState.STATE_PURCHASE:
                if (skin.getPayType() == 1) {
                    button.setCurrentText("兑换");
                } else if (skin.getPayType() == 2) {
                    button.setCurrentText("购买");
                }
                break;
            case ButtonState.STATE_IN_USE:
                button.setCurrentText("使用中");
                break;
            case ButtonState.STATE_UPDATE:
                button.setCurrentText("更新");
                break;
            case ButtonState.STATE_INSUFFICIENT:
                button.setCurrentText("学币不足");
                break;
        }
    }

    static void refreshButton(SkinInfo skin, AnimDownloadProgressButton button) {
        updateButtonText(button, getState(skin), skin);
    }

    /**
     * After a skin switch, turns every cached IN_USE entry back to USE except the given one. The
     * identity comparison works because getState hands out the cached object for a skin with a
     * URL.
     */
    static void resetUsingStates(ButtonState except) {
        Collection<ButtonState> states = stateCache.values();
        for (ButtonState buttonState : states) {
            if (buttonState == except) {
                continue;
            } else {
                if (buttonState.getState() == ButtonState.STATE_IN_USE) {
                    buttonState.setState(ButtonState.STATE_USE);
                }
            }
        }
    }

    /**
     * The built-in skin switches back to the default skin, and any other skin loads through
     * SkinChangeCallback. A null path, caused by a null URL or name, shows a toast and redraws the
     * list instead.
     */
    static void applySkin(SkinInfo skin, AnimDownloadProgressButton button, SkinAdapter adapter) {
        String path = getSkinPath(skin.getUrl(), skin.getSkinName());

        if (path == null) {
            ToastUtil2.showLong("设置失败");
            adapter.notifyDataSetChanged();
            return;
        }

        if (isLocalhost(skin.getUrl())) {
            SkinManager.getInstance().switchToDefaultSkin(new SkinSwitchCallback(skin, adapter));
        } else {
            SkinManager.getInstance().loadSkin(skin, new SkinChangeCallback(skin, adapter, button));
        }
    }

    /**
     * Handles only pay type 1. If the user is logged in and the network check passes, it opens the
     * adapter's confirm dialog with the price text and a PurchaseAction; if the user is logged
     * out, it refreshes the adapter. Other pay types do nothing.
     */
    static void purchaseWithCoins(SkinInfo skin, AnimDownloadProgressButton button, SkinAdapter adapter) {
        switch (skin.getPayType()) {
            case 1:
                if (LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
                    if (LoginChecker.checkNetworkOrToast()) {
                        adapter.showPurchaseConfirm(skin.getPrice() + "学币", new PurchaseAction(skin, button, adapter));
                    }
                } else {
                    adapter.refresh();
                }
                break;
        }
    }

    /**
     * Status 0 marks the skin as paid and then either applies it, when it is already on disk, or
     * starts its download. Statuses 1, 2, 3, 4 and 6 each show a toast, and any other status does
     * nothing.
     */
    static void handleBuyResult(int statusCode, SkinInfo skin, AnimDownloadProgressButton button, SkinAdapter adapter) {
        switch (statusCode) {
            case 0:
                ToastUtil2.showLong("购买成功！");
                skin.setPayResult(1);
                if (isDownloaded(skin)) {
                    ButtonState state = new ButtonState();
                    state.setState(ButtonState.STATE_USE);
                    SkinDownloader.updateButtonText(button, state, skin);
                    SkinDownloader.applySkin(skin, button, adapter);
                } else {
                    // This local ButtonState is not the cached one; it only sets the button to
                    // STATE_DOWNLOAD and then to STATE_DOWNLOADING once the request is queued.
                    ButtonState state = new ButtonState();
                    state.setState(ButtonState.STATE_DOWNLOAD);
                    SkinDownloader.updateButtonText(button, state, skin);
                    SkinDownloader.startDownload(skin, button, adapter);
                    state.setState(ButtonState.STATE_DOWNLOADING);
                    SkinDownloader.updateButtonText(button, state, skin);
                }
                break;
            case 1:
                ToastUtil2.showLong("需要登录！");
                break;
            case 2:
                ToastUtil2.showLong("参数错误！");
                break;
            case 3:
                ToastUtil2.showLong("系统错误！");
                break;
            case 4:
                ToastUtil2.showLong("皮肤不存在！");
                break;
            case 6:
                ToastUtil2.showLong("余额不足！");
                break;
        }
    }

    /**
     * Creates and caches the state on first use. A null URL gets a fresh, uncached state on every
     * call. Each call re-runs resolveState, so the cached state is recomputed from SkinConfig, the
     * login status and the balance.
     */
    static ButtonState getState(SkinInfo skin) {
        String url = skin.getUrl();
        if (url == null) {
            return resolveState(new ButtonState(), skin);
        }
        ButtonState state = stateCache.get(url);
        if (state != null) {
            return resolveState(state, skin);
        } else {
            state = new ButtonState();
            state = resolveState(state, skin);
            stateCache.put(url, state);
            return state;
        }
    }
}
