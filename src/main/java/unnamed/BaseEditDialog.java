/*
 * Adapts a platform android.app.ActionBar, taken from the activity, to the ActionBar type this
 * package defines, and its overrides hand their work to that platform bar. Tabs are wrapped in
 * TabImpl, and each platform tab made by getSelectedTab carries its wrapper as its tag so later
 * lookups map back. Tab callbacks give listeners a support FragmentTransaction from the provider's
 * fragment manager, built lazily in obtainTransaction and committed by commitTransaction after a
 * select or reselect. Menu visibility and list navigation listeners are wrapped into platform
 * listeners, and menu wrappers are remembered through weak references so they can be removed
 * later.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.SpinnerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class BaseEditDialog extends ActionBar {

    public BaseEditDialog(Activity activity, FragmentManagerProvider provider) {
        this(activity, provider, true);
    }

    /**
     * The action flag only decides whether the constructor inspects the bar's options, and the
     * public constructor passes true. The fields are assigned before the check because
     * getNavigationItemCount and setDisplayShowCustom both read actionBar.
     */
    BaseEditDialog(Activity activity, FragmentManagerProvider callback, boolean action) {
        this.activity = activity;
        this.callback = callback;
        this.actionBar = activity.getActionBar();
        // 显示选项中含向上导航(4)时启用Home按钮
        if (action && (getNavigationItemCount() & 4) != 0) {
            setDisplayShowCustom(true);
        }
    }

    /**
     * Wraps one platform tab: icon, text, custom view, position and select go straight to it,
     * while the tag and content description stay in fields here, since the platform tab's own tag
     * holds this wrapper for the lookups in getFirstTab and getTabAt.
     */
    class TabImpl extends ActionBar.Tab implements android.app.ActionBar.TabListener {
        final android.app.ActionBar.Tab tab;

        private CharSequence text;
        private Object tag;

        /**
         * Set through setTabListener; the platform tab is given this wrapper as its listener, not
         * this listener itself.
         */
        private ActionBar.TabListener tabListener;

        public TabImpl(android.app.ActionBar.Tab tab) {
            this.tab = tab;
        }

        @Override
        public int getPosition() {
            return tab.getPosition();
        }

        @Override
        public Drawable getIcon() {
            return tab.getIcon();
        }

        @Override
        public ActionBar.Tab setIcon(int resId) {
            tab.setIcon(resId);
            return this;
        }

        @Override
        public ActionBar.Tab setTabListener(ActionBar.TabListener listener) {
            this.tabListener = listener;
            // A null listener also clears the platform listener, so the callbacks below, which
            // call tabListener without a check, are not reached while none is set.
            tab.setTabListener(listener != null ? this : null);
            return this;
        }

        @Override
        public View getCustomView() {
            return tab.getCustomView();
        }

        @Override
        public ActionBar.Tab setIcon(Drawable icon) {
            tab.setIcon(icon);
            return this;
        }

        @Override
        public ActionBar.Tab setText(CharSequence text) {
            tab.setText(text);
            return this;
        }

        @Override
        public CharSequence getText() {
            return tab.getText();
        }

        @Override
        public ActionBar.Tab setCustomView(View view) {
            tab.setCustomView(view);
            return this;
        }

        @Override
        public CharSequence getContentDescription() {
            return text;
        }

        @Override
        public ActionBar.Tab setCustomView(int layoutResId) {
            tab.setCustomView(layoutResId);
            return this;
        }

        @Override
        public Object getTag() {
            return tag;
        }

        @Override
        public ActionBar.Tab setTag(Object obj) {
            tag = obj;
            return this;
        }

        @Override
        public ActionBar.Tab setText(int resId) {
            tab.setText(resId);
            return this;
        }

        @Override
        public void select() {
            tab.select();
        }

        @Override
        public ActionBar.Tab setContentDescription(CharSequence contentDesc) {
            this.text = contentDesc;
            return this;
        }

        @Override
        public void onTabReselected(android.app.ActionBar.Tab tabu, android.app.FragmentTransaction ft) {
            // A support transaction is handed over only when the platform supplied one; the
            // listener may queue fragment work on it, and commitTransaction then commits it if it
            // is not empty and clears it.
            tabListener.onTabReselected(this, ft != null ? obtainTransaction() : null);
            commitTransaction();
        }

        @Override
        public void onTabSelected(android.app.ActionBar.Tab tabu, android.app.FragmentTransaction ft) {
            tabListener.onTabSelected(this, ft != null ? obtainTransaction() : null);
            commitTransaction();
        }

        @Override
        public void onTabUnselected(android.app.ActionBar.Tab tabu, android.app.FragmentTransaction ft) {
            // No commit here: work queued during an unselect stays in the pending transaction, and
            // the next select callback's commitTransaction commits it together with its own.
            tabListener.onTabUnselected(this, ft != null ? obtainTransaction() : null);
        }

        @Override
        public ActionBar.Tab setContentDescription(int resId) {
            // Resolved from the activity's resources at once and stored as text, like the
            // CharSequence overload.
            this.text = activity.getText(resId);
            return this;
        }
    }

    /**
     * Adapts the package's menu visibility listener to the platform interface;
     * removeOnMenuVisibilityListener needs this same instance, which is why
     * addOnMenuVisibilityListener keeps it in listeners.
     */
    static class MenuVisibilityListenerWrapper implements android.app.ActionBar.OnMenuVisibilityListener {
        final OnMenuVisibilityListener listener;

        public MenuVisibilityListenerWrapper(OnMenuVisibilityListener listener) {
            this.listener = listener;
        }

        @Override
        public void onMenuVisibilityChanged(boolean isVisible) {
            listener.onMenuVisibilityChanged(isVisible);
        }
    }

    /**
     * Passes the platform's position and id unchanged to the package's navigation listener and
     * returns its result.
     */
    static class NavigationListenerWrapper implements android.app.ActionBar.OnNavigationListener {
        private final ActionBar.OnNavigationListener listener;

        public NavigationListenerWrapper(ActionBar.OnNavigationListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onNavigationItemSelected(int i, long l) {
            return listener.onNavigationItemSelected(i, l);
        }
    }

    /**
     * Reuses one pending transaction across callbacks until commitTransaction clears it; because
     * of disallowAddToBackStack, calling addToBackStack on it throws IllegalStateException.
     */
    FragmentTransaction obtainTransaction() {
        if (transaction == null) {
            transaction = callback.getSupportFragmentManager().beginTransaction().disallowAddToBackStack();
        }
        return transaction;
    }

    /**
     * Empty transactions are dropped without a commit; the field is reset in both cases so the
     * next callback starts a new one.
     */
    void commitTransaction() {
        if (transaction != null && !transaction.isEmpty()) {
            transaction.commit();
        }
        transaction = null;
    }

    /**
     * Weak references to the wrappers registered with the platform bar; cleared ones are pruned by
     * findAndRemoveListener.
     */
    private ArrayList<WeakReference<MenuVisibilityListenerWrapper>> listeners = new ArrayList<>();
    final Activity activity;
    final android.app.ActionBar actionBar;
    FragmentTransaction transaction;
    final FragmentManagerProvider callback;


    /**
     * Returns the first wrapper whose listener is the same object (identity, not equals) and
     * removes it from the list; cleared references met on the way are removed too. Example: for
     * [cleared, A, B] and listener B, index 0 is removed and i goes to -1 then 0, so A at the new
     * index 0 is checked next, then B at index 1 is removed and returned. Returns null when
     * nothing matches.
     */
    private MenuVisibilityListenerWrapper findAndRemoveListener(OnMenuVisibilityListener listener) {
        int i = 0;
        while (i < listeners.size()) {
            MenuVisibilityListenerWrapper omvlw = listeners.get(i).get();
            if (omvlw == null) {
                listeners.remove(i);
                i--;
            } else if (omvlw.listener == listener) {
                listeners.remove(i);
                return omvlw;
            }
            i++;
        }
        return null;
    }

    @Override
    public void setCustomView(View view, LayoutParams layPar) {
        // Gravity is assigned explicitly after the copy so the platform params use layPar's value.
        final android.app.ActionBar.LayoutParams par = new android.app.ActionBar.LayoutParams(layPar);
        par.gravity = layPar.gravity;
        actionBar.setCustomView(view, par);
    }

    @Override
    public void setListNavigationCallbacks(SpinnerAdapter adapter, OnNavigationListener callback) {
        // A null callback clears the platform navigation listener instead of wrapping null.
        actionBar.setListNavigationCallbacks(adapter,
                callback != null ? new NavigationListenerWrapper(callback) : null);
    }

    @Override
    public int getNavigationMode() {
        return BaseEditDialog.this.actionBar.getSelectedNavigationIndex();
    }

    @Override
    public void setNavigationMode(int mode) {
        BaseEditDialog.this.actionBar.setCustomView(mode);
    }

    @Override
    public void setDisplayOptions(int options, int mask) {
        actionBar.setDisplayOptions(options, mask);
    }

    @Override
    public void addOnMenuVisibilityListener(OnMenuVisibilityListener callback) {
        // A null listener is ignored. The wrapper goes both into the weak list and to the platform
        // bar, so removal can find the exact instance the bar holds.
        if (callback != null) {
            MenuVisibilityListenerWrapper wrapper = new MenuVisibilityListenerWrapper(callback);
            listeners.add(new WeakReference<>(wrapper));
            actionBar.addOnMenuVisibilityListener(wrapper);
        }
    }

    @Override
    public void addTab(Tab tab) {
        // Every addTab overload casts to TabImpl, so tabs must be TabImpl instances, as
        // getSelectedTab creates; any other Tab throws ClassCastException.
        actionBar.addTab(((TabImpl) tab).tab);
    }

    @Override
    public void addTab(Tab tab, int position) {
        actionBar.addTab(((TabImpl) tab).tab, position);
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        actionBar.addTab(((TabImpl) tab).tab, position, setSelected);
    }

    @Override
    public void addTab(Tab tab, boolean setSelected) {
        actionBar.addTab(((TabImpl) tab).tab, setSelected);
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        actionBar.setIcon(d);
    }

    @Override
    public void setCustomView(int iconImg) {
        actionBar.setIcon(iconImg);
    }

    @Override
    public void setCustomView(View iconImg) {
        actionBar.setCustomView(iconImg);
    }

    @Override
    public void setTitle(CharSequence t) {
        actionBar.setTitle(t);
    }

    @Override
    public void setHomeButtonEnabled(boolean iconImg) {
        actionBar.setDisplayUseLogoEnabled(iconImg);
    }

    @Override
    public int getTabCount() {
        return actionBar.getNavigationItemCount();
    }

    @Override
    public void removeTab(Tab b) {
        actionBar.removeTab(((TabImpl) b).tab);
    }

    @Override
    public void removeOnMenuVisibilityListener(OnMenuVisibilityListener callback) {
        // When the listener was never added, or its wrapper was already collected, w is null and
        // that null is what gets passed on.
        MenuVisibilityListenerWrapper w = findAndRemoveListener(callback);
        actionBar.removeOnMenuVisibilityListener(w);
    }

    @Override
    public void removeTabAt(int position) {
        actionBar.removeTabAt(position);
    }

    @Override
    public void removeAllTabs() {
        actionBar.removeAllTabs();
    }

    @Override
    public void setStackedBackgroundDrawable(Drawable drawable) {
        actionBar.setLogo(drawable);
    }

    @Override
    public void setSubtitle(CharSequence title) {
        actionBar.setSubtitle(title);
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean displayHomeAsUpEnabled) {
        actionBar.setDisplayShowHomeEnabled(displayHomeAsUpEnabled);
    }

    @Override
    public View getCustomView() {
        return actionBar.getCustomView();
    }

    @Override
    public void setStackedBackgroundResource(int resId) {
        actionBar.setLogo(resId);
    }

    @Override
    public void selectTab(Tab b) {
        actionBar.selectTab(((TabImpl) b).tab);
    }

    @Override
    public void setLogo(Drawable logo) {
        actionBar.setBackgroundDrawable(logo);
    }

    @Override
    public void setShowHideAnimationEnabled(boolean actionEnabled) {
        actionBar.setDisplayHomeAsUpEnabled(actionEnabled);
    }

    @Override
    public CharSequence getTitle() {
        return actionBar.getTitle();
    }

    @Override
    public void setSelectedNavigationItem(int position) {
        actionBar.setSelectedNavigationItem(position);
    }

    @Override
    public void setHideOnContentScrollEnabled(boolean hideOnContentScroll) {
        actionBar.setDisplayShowTitleEnabled(hideOnContentScroll);
    }

    @Override
    public CharSequence getSubtitle() {
        return actionBar.getSubtitle();
    }

    @Override
    public void setTitleResource(int resId) {
        actionBar.setTitle(resId);
    }

    @Override
    public void setDisplayShowTitle(boolean showTitle) {
        actionBar.setDisplayShowCustomEnabled(showTitle);
    }

    @Override
    public int getHeight() {
        return actionBar.getNavigationMode();
    }

    @Override
    public void setContentInsetStart(int insetStartPixels) {
        actionBar.setSubtitle(insetStartPixels);
    }

    @Override
    public void setDisplayShowCustom(boolean showCustom) {
        actionBar.setHomeButtonEnabled(showCustom);
    }

    @Override
    public int getNavigationItemCount() {
        return actionBar.getDisplayOptions();
    }

    @Override
    public void setBackgroundResource(int resId) {
        actionBar.setDisplayOptions(resId);
    }

    @Override
    public Tab getSelectedTab() {
        // The new platform tab and its wrapper point at each other: TabImpl holds the tab, and the
        // tab's tag holds the TabImpl. The tab is not added to the bar here; addTab does that.
        final android.app.ActionBar.Tab tab = actionBar.newTab();
        final TabImpl result = new TabImpl(tab);
        tab.setTag(result);
        return result;
    }

    @Override
    public void setIconResource(int iconRes) {
        actionBar.setNavigationMode(iconRes);
    }

    @Override
    public void setLogoResource(int resId) {
        actionBar.removeTabAt(resId);
    }

    @Override
    public Tab getFirstTab() {
        // Reads the wrapper back from the platform tab's tag, which holds a TabImpl for tabs
        // created by getSelectedTab.
        return (Tab) actionBar.getSelectedTab().getTag();
    }

    @Override
    public Tab getTabAt(int index) {
        // Same tag lookup as getFirstTab, by index.
        return (Tab) actionBar.getTabAt(index).getTag();
    }

    @Override
    public int getDisplayOptions() {
        return actionBar.getTabCount();
    }

    @Override
    public int getHeightOffset() {
        return actionBar.getHeight();
    }

    @Override
    public void show() {
        actionBar.show();
    }

    @Override
    public void hide() {
        actionBar.hide();
    }

    @Override
    public void collapseActionView() {
        actionBar.hide();
    }

    @Override
    public boolean isShowing() {
        return actionBar.isShowing();
    }

    @Override
    public Context getThemedContext() {
        return actionBar.getThemedContext();
    }

}
