/*
 * Keeps one support wrapper per platform MenuItem and SubMenu, so repeated lookups of the same
 * item return the same wrapper object. Each map is created on first use and keyed by the original
 * object. clearCaches empties both maps. The remove methods prune only the menu item map, by group
 * id or item id.
 */
package unnamed;

import android.support.v4.internal.view.SupportMenuItem;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.HashMap;
import java.util.Iterator;

abstract class MenuItemCache<T> extends NonNullHolder<T> {
    private HashMap<MenuItem, SupportMenuItem> wrappedMenuItems;
    private HashMap<SubMenu, SubMenu> wrappedSubMenus;

    MenuItemCache(T info) {
        super(info);
    }

    /**
     * A null item returns null and creates no map; a cache miss wraps the item through MenuCompat
     * and stores the result.
     */
    final SupportMenuItem wrapMenuItem(MenuItem menuItem) {
        SupportMenuItem result = null;
        if(menuItem != null) {
            if(this.wrappedMenuItems == null) {
                this.wrappedMenuItems = new HashMap<>();
            }

            result = this.wrappedMenuItems.get(menuItem);
            if(result == null) {
                result = MenuCompat.wrapSupportMenuItem(menuItem);
                this.wrappedMenuItems.put(menuItem, result);
            }
        }

        return result;
    }

    final SubMenu wrapSubMenu(SubMenu subMenu) {
        SubMenu result = null;
        if(subMenu != null) {
            if(this.wrappedSubMenus == null) {
                this.wrappedSubMenus = new HashMap<>();
            }

            result = this.wrappedSubMenus.get(subMenu);
            if(result == null) {
                result = MenuCompat.wrapSubMenu(subMenu);
                this.wrappedSubMenus.put(subMenu, result);
            }
        }

        return result;
    }

    final void clearCaches() {
        if(this.wrappedMenuItems != null) {
            this.wrappedMenuItems.clear();
        }

        if(this.wrappedSubMenus != null) {
            this.wrappedSubMenus.clear();
        }

    }

    /**
     * Removes every cached item whose group matches; Iterator.remove avoids
     * ConcurrentModificationException while walking the key set.
     */
    final void removeByGroupId(int groupId) {
        if(this.wrappedMenuItems != null) {
            Iterator<MenuItem> iterator = this.wrappedMenuItems.keySet().iterator();

            while(iterator.hasNext()) {
                MenuItem item = iterator.next();
                if(groupId == item.getGroupId()) {
                    iterator.remove();
                }
            }

        }
    }

    /**
     * Stops after the first match, so if several cached items share an id, only one is removed,
     * chosen by HashMap iteration order.
     */
    final void removeByItemId(int itemId) {
        if(this.wrappedMenuItems != null) {
            Iterator<MenuItem> iterator = this.wrappedMenuItems.keySet().iterator();

            while(iterator.hasNext()) {
                MenuItem item = iterator.next();
                if(itemId == item.getItemId()) {
                    iterator.remove();
                    break;
                }
            }

        }
    }
}
