/*
 * Click handler for a skin's button. It dispatches on the button's current view state to start a
 * download, apply the skin, or begin a coin purchase, then relabels the button from the
 * ButtonState. getState returns the ButtonState cached for the skin's URL after re-resolving it,
 * so the setState calls below change that shared cache entry.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.view.AnimDownloadProgressButton;

import unnamed.SkinDownloader.ButtonState;

final class SkinClickListener2 implements View.OnClickListener {
    final SkinInfo skin;
    final SkinAdapter adapter;
    final AnimDownloadProgressButton button;

    SkinClickListener2(final SkinInfo skin, final SkinAdapter adapter, final AnimDownloadProgressButton button) {
        this.skin =skin;
        this.adapter = adapter;
        this.button = button;
    }
    @Override
    public void onClick(final View v) {
        AnimDownloadProgressButton button = (AnimDownloadProgressButton) v;
        int state = button.getState();
        // The tag is the skin set by bindButton and drives tracking, download and apply; the skin
        // field drives the purchase and the final relabel.
        SkinInfo skin = (SkinInfo) button.getTag();
        ButtonState buttonState = SkinDownloader.getState(this.skin);
        AnalyticsUtils.trackEvent("change_skin_" + skin.getSkinName() + "_" + state, null);
        switch (state) {
            case ButtonState.STATE_DOWNLOAD:
            case ButtonState.STATE_UPDATE:
                SkinDownloader.startDownload(skin, button, adapter);
                // The cached state is set after the request is queued, so updateButtonText below
                // shows the downloading label straight away.
                buttonState.setState(ButtonState.STATE_DOWNLOADING);
                break;
            case ButtonState.STATE_USE:
                PrefsManager.getInstance().setBoolean("SKIN_HOME_TIPS", true).commit();
                buttonState.setState(ButtonState.STATE_IN_USE);
                SkinDownloader.applySkin(skin, button, adapter);
                break;
            case ButtonState.STATE_PURCHASE:
                SkinDownloader.purchaseWithCoins(this.skin, this.button, adapter);
                break;
            case ButtonState.STATE_DOWNLOADING:
            case ButtonState.STATE_IN_USE:
            case ButtonState.STATE_INSUFFICIENT:
            default:
                break;
        }
        SkinDownloader.updateButtonText(button, buttonState, this.skin);
    }
}
