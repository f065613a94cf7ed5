package unnamed;

final class SkinSwitchCallback implements SkinManager.Callback {
    final SkinInfo skin;
    final SkinAdapter adapter;

    SkinSwitchCallback(final SkinInfo skin, final SkinAdapter adapter) {
        this.skin = skin;
        this.adapter = adapter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess() {
        // The state passed must come from getState so resetUsingStates can skip it by identity.
        SkinDownloader.resetUsingStates(SkinDownloader.getState(this.skin));
        // The built-in skin is recorded as not paid.
        SkinConfig.saveIsCharge(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure() {
        ToastUtil2.showLong("设置失败");
        adapter.notifyDataSetChanged();
    }
}
