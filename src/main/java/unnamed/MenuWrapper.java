/*
 * Adapts a platform Menu to the SupportMenu interface by forwarding each call to the wrapped menu
 * in the inherited menu field. Calls that return items pass them through wrapMenuItem, and calls
 * that create submenus pass them through wrapSubMenu, so these methods never hand back the raw
 * platform objects. Calls that remove entries first run the inherited bookkeeping (clearCaches,
 * removeByGroupId, removeByItemId) and only then change the wrapped menu. The remaining calls
 * delegate directly and touch no inherited state.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.internal.view.SupportMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

class MenuWrapper extends MenuItemCache<Menu> implements SupportMenu {
    MenuWrapper(Menu object) {
        super(object);
    }

    /* (non-Javadoc)
     * @see android.view.Menu#add(int)
     */
    @Override
    public MenuItem add(int groupId) {
        // Each add overload adds to the wrapped menu and returns wrapMenuItem's result for the new
        // item, not the platform item.
        return wrapMenuItem(menu.add(groupId));
    }

    /* (non-Javadoc)
     * @see android.view.Menu#add(int, int, int, int)
     */
    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return wrapMenuItem(menu.add(groupId, itemId, order, titleRes));
    }

    /* (non-Javadoc)
     * @see android.view.Menu#add(int, int, int, java.lang.CharSequence)
     */
    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        return wrapMenuItem(menu.add(groupId, itemId, order, title));
    }

    /* (non-Javadoc)
     * @see android.view.Menu#add(java.lang.CharSequence)
     */
    @Override
    public MenuItem add(CharSequence title) {
        return wrapMenuItem(menu.add(title));
    }

    /* (non-Javadoc)
     * @see android.view.Menu#addIntentOptions(int, int, int, android.content.ComponentName, android.content.Intent[], android.content.Intent, int, android.view.MenuItem[])
     */
    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent,
            int flags, MenuItem[] outSpecificItems) {
        // A parallel array is allocated only when the caller asked for the specific items; with a
        // null outSpecificItems the wrapped menu also receives null.
        MenuItem[] items = null;
        if (outSpecificItems != null) {
            items = new MenuItem[outSpecificItems.length];
        }
        // The wrapped menu fills items with platform objects at the same indices the caller's
        // array will use.
        int result = menu.addIntentOptions(groupId, itemId, order, caller, specifics, intent, flags, items);
        if (items != null) {
            // Every slot is copied back through wrapMenuItem, so outSpecificItems ends up holding
            // wrapped items. For example, with a caller array of length 3 all three slots are
            // rewritten, whatever the platform left in each.
            for (int i = 0, length = items.length; i < length; i++) {
                outSpecificItems[i] = wrapMenuItem(items[i]);
            }
        }
        return result;
    }

    /* (non-Javadoc)
     * @see android.view.Menu#addSubMenu(int)
     */
    @Override
    public SubMenu addSubMenu(int groupId) {
        // Submenu creation mirrors add: the platform submenu is returned through wrapSubMenu.
        return wrapSubMenu(menu.addSubMenu(groupId));
    }

    /* (non-Javadoc)
     * @see android.view.Menu#addSubMenu(int, int, int, int)
     */
    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return wrapSubMenu(menu.addSubMenu(groupId, itemId, order, titleRes));
    }

    /* (non-Javadoc)
     * @see android.view.Menu#addSubMenu(int, int, int, java.lang.CharSequence)
     */
    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        return wrapSubMenu(menu.addSubMenu(groupId, itemId, order, title));
    }

    /* (non-Javadoc)
     * @see android.view.Menu#addSubMenu(java.lang.CharSequence)
     */
    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return wrapSubMenu(menu.addSubMenu(title));
    }

    /* (non-Javadoc)
     * @see android.view.Menu#clear()
     */
    @Override
    public void clear() {
        // The inherited bookkeeping is cleared first, then the wrapped menu.
        clearCaches();
        menu.clear();
    }

    /* (non-Javadoc)
     * @see android.view.Menu#close()
     */
    @Override
    public void close() {
        menu.close();
    }

    /* (non-Javadoc)
     * @see android.view.Menu#findItem(int)
     */
    @Override
    public MenuItem findItem(int id) {
        // Lookups by id and by index return wrapMenuItem's result for the platform item, like the
        // add methods.
        return wrapMenuItem(menu.findItem(id));
    }

    /* (non-Javadoc)
     * @see android.view.Menu#getItem(int)
     */
    @Override
    public MenuItem getItem(int index) {
        return wrapMenuItem(menu.getItem(index));
    }

    /* (non-Javadoc)
     * @see android.view.Menu#hasVisibleItems()
     */
    @Override
    public boolean hasVisibleItems() {
        // Queries and actions that neither create nor remove items delegate directly and leave the
        // inherited state untouched.
        return menu.hasVisibleItems();
    }

    /* (non-Javadoc)
     * @see android.view.Menu#isShortcutKey(int, android.view.KeyEvent)
     */
    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return menu.isShortcutKey(keyCode, event);
    }

    /* (non-Javadoc)
     * @see android.view.Menu#performIdentifierAction(int, int)
     */
    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return menu.performIdentifierAction(id, flags);
    }

    /* (non-Javadoc)
     * @see android.view.Menu#performShortcut(int, android.view.KeyEvent, int)
     */
    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return menu.performShortcut(keyCode, event, flags);
    }

    /* (non-Javadoc)
     * @see android.view.Menu#removeGroup(int)
     */
    @Override
    public void removeGroup(int groupId) {
        // The inherited entries for the group are removed before the wrapped menu drops the group.
        removeByGroupId(groupId);
        menu.removeGroup(groupId);
    }

    /* (non-Javadoc)
     * @see android.view.Menu#removeItem(int)
     */
    @Override
    public void removeItem(int id) {
        // As with groups, the inherited entry for the id goes first, then the wrapped menu's item.
        removeByItemId(id);
        menu.removeItem(id);
    }

    /* (non-Javadoc)
     * @see android.view.Menu#setGroupCheckable(int, boolean, boolean)
     */
    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        // Group flags change only on the wrapped menu; nothing is returned, so nothing needs
        // wrapping.
        menu.setGroupCheckable(group, checkable, exclusive);
    }

    /* (non-Javadoc)
     * @see android.view.Menu#setGroupEnabled(int, boolean)
     */
    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        menu.setGroupEnabled(group, enabled);
    }

    /* (non-Javadoc)
     * @see android.view.Menu#setGroupVisible(int, boolean)
     */
    @Override
    public void setGroupVisible(int group, boolean visible) {
        menu.setGroupVisible(group, visible);
    }

    /* (non-Javadoc)
     * @see android.view.Menu#setQwertyMode(boolean)
     */
    @Override
    public void setQwertyMode(boolean isQwerty) {
        menu.setQwertyMode(isQwerty);
    }

    /* (non-Javadoc)
     * @see android.view.Menu#size()
     */
    @Override
    public int size() {
        // The count comes from the wrapped menu, not from any inherited collection.
        return menu.size();
    }
}
