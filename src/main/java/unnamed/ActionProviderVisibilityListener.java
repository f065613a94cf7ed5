/*
 * Forwards an action provider's visibility change to the owner of the held menu item, but only
 * when the provider overrides item visibility and that owner has visibility handling enabled.
 */
package unnamed;

import android.support.v4.view.ActionProvider;

class ActionProviderVisibilityListener implements ActionProvider.VisibilityListener {
    final MenuItemImpl.MenuItemHolder itemHolder;
    final MenuItemImpl parentItem;

    ActionProviderVisibilityListener(MenuItemImpl.MenuItemHolder holder, MenuItemImpl item) {
        this.itemHolder = holder;
        this.parentItem = item;
    }

    @Override
    public void onActionProviderVisibilityChanged(boolean isVisible) {
        if (this.itemHolder.actionProvider.overridesItemVisibility() && this.itemHolder.owner.visibilityEnabled) {
            this.itemHolder.owner.applyVisibility(isVisible);
        }
    }
}
