/*
 * Listens for the switch to the built-in default skin. On success it turns other cached IN_USE
 * entries back to USE, records the skin as not paid, and redraws the list. On failure it shows a
 * toast and redraws the list.
 */
package unnamed;

final class SkinSwitchCallback implements SkinManager.SkinLoadListener {
    final SkinInfo skin;
    final SkinAdapter adapter;

    SkinSwitchCallback(final SkinInfo skin, final SkinAdapter adapter) {
        this.skin = skin;
        this.adapter = adapter;
    }

    @Override
    public void onSkinLoadStart() {

    }

    @Override
    public void onSkinLoadSuccess() {
        SkinDownloader.resetUsingStates(SkinDownloader.getState(this.skin));
        SkinConfig.saveIsCharge(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSkinLoadFailed() {
        ToastUtil2.showLong("设置失败");
        adapter.notifyDataSetChanged();
    }
}
