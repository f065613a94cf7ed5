/*
 * Listens for the result of loading a downloaded skin through SkinManager. On success it turns
 * every other cached IN_USE entry back to USE, stores whether the skin is paid, and redraws the
 * list. On failure it shows a toast and, if the button still shows this skin, relabels it from a
 * freshly resolved state.
 */
package unnamed;

import android.text.TextUtils;

import com.obtezo.zuoyeshenqi.afanti.view.AnimDownloadProgressButton;

final class SkinChangeCallback implements SkinManager.SkinLoadListener {
    final SkinInfo skin;
    final SkinAdapter adapter;
    final AnimDownloadProgressButton button;

    SkinChangeCallback(final SkinInfo skin, final SkinAdapter adapter, final AnimDownloadProgressButton button) {
        this.skin = skin;
        this.adapter = adapter;
        this.button = button;
    }

    @Override
    public void onSkinLoadStart() {

    }

    @Override
    public void onSkinLoadSuccess() {
        SkinDownloader.resetUsingStates(SkinDownloader.getState(this.skin));
        SkinConfig.saveIsCharge((this.skin.getPayType() != 0));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSkinLoadFailed() {
        ToastUtil2.showLong("设置失败");
        SkinInfo skin = (SkinInfo) button.getTag();
        if (skin != null && this.skin != null && TextUtils.equals(skin.getUrl(), this.skin.getUrl())) {
            SkinDownloader.refreshButton(this.skin, button);
        }
    }
}
