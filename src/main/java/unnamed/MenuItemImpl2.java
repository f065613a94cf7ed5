/*
 * Standalone menu item that keeps its title, icon, intent, shortcuts and click listener in fields,
 * and packs the checkable, checked, exclusive, hidden and enabled states into one int bit mask.
 * The Context is used only to load resources in setIcon(int) and setTitle(int) and to start the
 * intent in performClick. Action views, action providers and expand listeners are not supported:
 * most of those setters throw UnsupportedOperationException, while getActionView,
 * getSupportActionProvider and the expand methods return null or false. Setters return this so
 * calls can be chained.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.MenuItemCompat;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class MenuItemImpl2 implements SupportMenuItem {
    private static final int NONE = 0;
    private static final int CHECKABLE = 1;
    private static final int CHECKED = 2;
    private static final int ACTION_FLAG = 4;
    private static final int HIDDEN = 8;
    private static final int ENABLED = 16;
    private CharSequence titleCondensed;
    private Intent intent;
    private char numericShortcut;
    private char alphabeticShortcut;
    private Drawable icon;
    private MenuItem.OnMenuItemClickListener clickListener;
    private int iconResId = 0;
    /**
     * Starts as 0x10, the ENABLED bit, so a new item is enabled, visible, unchecked and not
     * checkable. Bit 1 is checkable, 2 checked, 4 exclusive, 8 hidden and 16 enabled.
     */
    private int flags = 0x10 | NONE;
    private Context context;

    private final int itemId;
    private final int groupId;
    private final int categoryOrder;
    private final int order;
    private CharSequence title;




    public MenuItemImpl2(Context context, int groupId, int itemId, int categoryOrder, int order, CharSequence title) {
        this.context = context;
        this.itemId = itemId;
        this.groupId = groupId;
        this.categoryOrder = categoryOrder;
        this.order = order;
        this.title = title;
    }

    /**
     * Both setActionView overloads route to these helpers, so any attempt to set an action view
     * throws.
     */
    public SupportMenuItem setActionViewResId(int arg1) {
        throw new UnsupportedOperationException();
    }

    public SupportMenuItem setActionViewView(View arg2) {
        throw new UnsupportedOperationException();
    }

    public MenuItemImpl2 setExclusiveFlag(boolean flag) {
        // Clears bit 4 and sets it again only when flag is true; no getter in this class reads
        // this bit.
        this.flags = this.flags & ~4 | (flag ? 4 : 0);
        return this;
    }

    /**
     * Returns true when the listener consumed the click or the intent was started. Returns false
     * only when there is no listener, or it declines, and no intent is set.
     */
    public boolean performClick() {
        boolean handled = true;
        // The listener gets the first chance; the intent is a fallback that is reached only when
        // there is no listener or the listener returns false.
        if((this.clickListener == null) || !this.clickListener.onMenuItemClick(this)) {
            if(this.intent != null) {
                this.context.startActivity(this.intent);
            }
            else {
                handled = false;
            }
        }

        return handled;
    }

    /**
     * Delegates to setShowAsAction, which has an empty body, so show-as-action flags are accepted
     * and dropped.
     */
    public SupportMenuItem setShowAsActionFlagsImpl(int flags) {
        this.setShowAsAction(flags);
        return this;
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public boolean expandActionView() {
        return false;
    }

    @Override
    public ActionProvider getActionProvider() {
        throw new UnsupportedOperationException();
    }

    @Override
    public View getActionView() {
        return null;
    }

    @Override
    public char getAlphabeticShortcut() {
        return this.alphabeticShortcut;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public Drawable getIcon() {
        return this.icon;
    }

    @Override
    public Intent getIntent() {
        return this.intent;
    }

    @Override
    public int getItemId() {
        return this.itemId;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public char getNumericShortcut() {
        return this.numericShortcut;
    }

    @Override
    public int getOrder() {
        return this.order;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public android.support.v4.view.ActionProvider getSupportActionProvider() {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        return this.title;
    }

    @Override
    public CharSequence getTitleCondensed() {
        return this.titleCondensed;
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public boolean isCheckable() {
        return (this.flags & 1) != 0;
    }

    @Override
    public boolean isChecked() {
        return (this.flags & 2) != 0;
    }

    @Override
    public boolean isEnabled() {
        return (this.flags & 16) != 0;
    }

    @Override
    public boolean isVisible() {
        // Visibility is stored inverted as the HIDDEN bit, so the default mask of 16 reads as
        // visible.
        return (this.flags & 8) == 0;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider provider) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MenuItem setActionView(int resId) {
        return this.setActionViewResId(resId);
    }

    @Override
    public MenuItem setActionView(View view) {
        return this.setActionViewView(view);
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        this.alphabeticShortcut = alphaChar;
        return this;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        // 0xFFFFFFFE is ~1: the mask clears the checkable bit, then ORs it back in if requested.
        // Example: 16 becomes 17 for true; setChecked(true) then gives 19, setVisible(false) gives
        // 27, and isVisible then sees 27 & 8 != 0 and returns false.
        this.flags = this.flags & 0xFFFFFFFE | (checkable ? 1 : 0);
        return this;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        this.flags = this.flags & ~2 | (checked ? 2 : 0);
        return this;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        // 0xFFFFFFEF is ~16, which clears only the enabled bit before the OR.
        this.flags = this.flags & 0xFFFFFFEF | (enabled ? 16 : 0);
        return this;
    }

    @Override
    public MenuItem setIcon(int iconResId) {
        this.iconResId = iconResId;
        // Keeps both the resource id and the drawable; the drawable is loaded immediately through
        // the stored Context.
        this.icon = this.context.getResources().getDrawable(iconResId);
        return this;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        this.icon = icon;
        // A drawable set directly has no resource id, so the stored id is reset to 0.
        this.iconResId = 0;
        return this;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char chr) {
        this.numericShortcut = chr;
        return this;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    @Override
    public MenuItem setShortcut(char namericChar, char alphaChar) {
        // Sets both shortcuts together, overwriting any earlier values of either.
        this.numericShortcut = namericChar;
        this.alphabeticShortcut = alphaChar;
        return this;
    }

    @Override
    public void setShowAsAction(int flag) {
    }

    @Override
    public MenuItem setShowAsActionFlags(int flags) {
        return this.setShowAsActionFlagsImpl(flags);
    }

    @Override
    public SupportMenuItem setSupportActionProvider(android.support.v4.view.ActionProvider provider) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SupportMenuItem setSupportOnActionExpandListener(MenuItemCompat.OnActionExpandListener listener) {
        // Accepts the listener and ignores it instead of throwing, unlike
        // setOnActionExpandListener.
        return this;
    }

    @Override
    public MenuItem setTitle(int resId) {
        // Resolves the string at call time through the stored Context, so the field holds the text
        // and not the id.
        this.title = this.context.getResources().getString(resId);
        return this;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        this.titleCondensed = title;
        return this;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        // Inverted: visible clears bit 8 and invisible sets it.
        this.flags = this.flags & ~8 | (visible ? 0 : 8);
        return this;
    }
}
