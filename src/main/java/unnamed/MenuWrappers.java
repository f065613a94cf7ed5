/*
 * Picks a wrapper class by SDK level: level 16 and up gets the Jelly Bean item wrapper, and levels
 * 14 and 15 get the ICS wrappers. Below 14, the methods returning plain Menu or MenuItem hand back
 * their argument unchanged. The methods that promise a support type throw
 * UnsupportedOperationException there instead, because no wrapper can satisfy them.
 */
package unnamed;

import android.os.Build;
import android.support.v4.internal.view.SupportMenu;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.internal.view.SupportSubMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

/**
 * Wraps framework menus and menu items in the support menu interfaces where the platform level allows it.
 */
public final class MenuWrappers {

    /**
     * Holds static helpers only and is never instantiated.
     */
    private MenuWrappers() {
    }

    public static SupportSubMenu wrapSubMenu(SubMenu menu) {
        if (Build.VERSION.SDK_INT >= 14) {
            return new SubMenuWrapper(menu);
        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Callers that accept a plain Menu can use this safely on any level.
     */
    public static Menu wrapMenu(Menu menu) {
        if (Build.VERSION.SDK_INT >= 14) {
            return new MenuWrapper(menu);
        }
        return menu;
    }

    public static MenuItem wrapMenuItem(MenuItem item) {
        if (Build.VERSION.SDK_INT >= 16) {
            return new MenuItemWrapperJellyBean(item);
        } else if (Build.VERSION.SDK_INT >= 14) {
            return new MenuItemWrapperIcs(item);
        }
        return item;
    }


    public static SupportMenu wrapSupportMenu(Menu menu) {
        if (Build.VERSION.SDK_INT >= 14) {
            return new MenuWrapper(menu);
        } else {
            throw new UnsupportedOperationException();
        }
    }


    /**
     * Items share the same level split as wrapMenuItem but cannot fall back to the raw item.
     */
    public static SupportMenuItem wrapSupportMenuItem(MenuItem item) {
        if (Build.VERSION.SDK_INT >= 16) {
            return new MenuItemWrapperJellyBean(item);
        } else if (Build.VERSION.SDK_INT >= 14) {
            return new MenuItemWrapperIcs(item);
        } else {
            throw new UnsupportedOperationException();
        }
    }
}
