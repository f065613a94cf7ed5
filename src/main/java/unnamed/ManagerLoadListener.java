/*
 * Listener that init passes to loadSkin: on success it marks the manager as loaded, and on failure
 * it clears that flag and falls back to the default skin.
 */
package unnamed;

class ManagerLoadListener implements SkinManager.SkinLoadListener {

    final SkinManager skinManager;

    ManagerLoadListener(SkinManager skinManager) {
        this.skinManager = skinManager;
    }

    @Override
    public void onSkinLoadStart() {

    }

    @Override
    public void onSkinLoadSuccess() {
        skinManager.loaded.set(true);
    }

    @Override
    public void onSkinLoadFailed() {
        skinManager.loaded.set(false);
        skinManager.switchToDefaultSkin(null);
    }
}
