/*
 * On each visibility change of the action provider, calls a on the owner's o field with the owner
 * itself, ignoring the new visibility flag.
 */
package unnamed;

import android.support.v4.view.ActionProvider;

class ProviderVisibilityListener implements ActionProvider.VisibilityListener {
    final MenuItemImpl owner;

    ProviderVisibilityListener(MenuItemImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onActionProviderVisibilityChanged(boolean isVisible) {
        this.owner.o.a(this.owner);
    }
}
