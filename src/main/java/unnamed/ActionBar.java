/*
 * Declares the abstract action bar contract that concrete bars implement. It holds display-option
 * bit flags, navigation-mode codes, layout params for custom views, a tab model whose listener
 * receives a FragmentTransaction, and abstract methods for titles, tabs, list navigation,
 * backgrounds, sizing and visibility. The class keeps no state of its own. The only concrete code
 * is the layout params, three setters that do nothing and a themed-context getter that returns
 * null.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

public abstract class ActionBar {
    /**
     * Display flags are distinct powers of two (1, 2, 4, 8, 16), so they can be OR-ed into one
     * int; e.g. DISPLAY_SHOW_HOME | DISPLAY_HOME_AS_UP is 6, and DISPLAY_SHOW_TITLE |
     * DISPLAY_SHOW_CUSTOM is 24.
     */
    public static final int DISPLAY_HOME_AS_UP = 4;
    public static final int DISPLAY_SHOW_CUSTOM = 16;
    public static final int DISPLAY_SHOW_HOME = 2;
    public static final int DISPLAY_SHOW_TITLE = 8;
    public static final int DISPLAY_USE_LOGO = 1;
    /**
     * Navigation modes are plain sequential codes 0 to 2 rather than flags, so they are compared
     * as whole values, not OR-ed together.
     */
    public static final int NAVIGATION_MODE_LIST = 1;
    public static final int NAVIGATION_MODE_STANDARD = 0;
    public static final int NAVIGATION_MODE_TABS = 2;

    /**
     * Margin layout params with an added gravity for a custom view; gravity starts at -1 and stays
     * -1 whenever the source supplies none.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity = -1;

        public LayoutParams(int gravity) {
            // -2 and -1 are the platform's WRAP_CONTENT and MATCH_PARENT, so this gives a
            // wrap-content width and a match-parent height with the given gravity.
            this(-2, -1, gravity);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            // 19 is Gravity.CENTER_VERTICAL (16) OR Gravity.LEFT (3), used whenever only a width
            // and height are given.
            this.gravity = 19;
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height);
            this.gravity = gravity;
        }

        public LayoutParams(LayoutParams source) {
            // The MarginLayoutParams copy constructor carries over size and margins; gravity is
            // copied separately because the superclass knows nothing of it.
            super(source);
            this.gravity = source.gravity;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Reads the first attribute of the ActionBarLayout styleable, defaulting to -1 when
            // the XML omits it; the TypedArray must be recycled once read.
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ActionBarLayout);
            this.gravity = a.getInt(0, -1);
            a.recycle();
        }

        public LayoutParams(android.view.ViewGroup.LayoutParams source) {
            // A plain ViewGroup.LayoutParams has no margins or gravity, so gravity keeps its -1
            // initializer.
            super(source);
        }
    }

    /**
     * Abstract tab model; every setter returns a Tab so setup calls can be chained, and
     * NO_POSITION is -1.
     */
    public static abstract class Tab {
        public static final int NO_POSITION = -1;

        public abstract CharSequence getContentDescription();

        public abstract View getCustomView();

        public abstract Drawable getIcon();

        public abstract int getPosition();

        public abstract Object getTag();

        public abstract CharSequence getText();

        public abstract void select();

        public abstract Tab setContentDescription(int i);

        public abstract Tab setContentDescription(CharSequence charSequence);

        public abstract Tab setCustomView(int i);

        public abstract Tab setCustomView(View view);

        public abstract Tab setIcon(int i);

        public abstract Tab setIcon(Drawable drawable);

        public abstract Tab setTabListener(TabListener tabListener);

        public abstract Tab setTag(Object obj);

        public abstract Tab setText(int i);

        public abstract Tab setText(CharSequence charSequence);
    }

    /**
     * Callbacks for tab selection changes; each receives a FragmentTransaction so the listener can
     * add, replace or remove fragments as part of the switch.
     */
    public interface TabListener {
        void onTabReselected(Tab tab, FragmentTransaction fragmentTransaction);

        void onTabSelected(Tab tab, FragmentTransaction fragmentTransaction);

        void onTabUnselected(Tab tab, FragmentTransaction fragmentTransaction);
    }

    /**
     * Supplies a support FragmentManager from the host, the source for fragment transactions.
     */
    interface FragmentManagerProvider {
        FragmentManager getSupportFragmentManager();
    }

    public interface OnMenuVisibilityListener {
        void onMenuVisibilityChanged(boolean isVisible);
    }

    public interface OnNavigationListener {
        boolean onNavigationItemSelected(int i, long itemId);
    }

    public abstract void setContentInsetStart(int i);

    /**
     * The base versions of these three setters do nothing, so they only have an effect where an
     * implementation overrides them.
     */
    public void setDisplayShowCustom(boolean showCustom) {
    }

    public void setIcon(Drawable icon) {
    }

    public void setBackgroundIcon(Drawable icon) {
    }

    public abstract void setHideOnContentScrollEnabled(boolean enabled);

    public abstract int getNavigationMode();

    public abstract void setNavigationMode(int i);

    /**
     * Takes both a value and a mask so several display flags can be changed in one call.
     */
    public abstract void setDisplayOptions(int i, int mask);

    public abstract void addOnMenuVisibilityListener(OnMenuVisibilityListener onMenuVisibilityListener);

    /**
     * The addTab overloads differ only in whether an index and a select flag are given.
     */
    public abstract void addTab(Tab tab);

    public abstract void addTab(Tab tab, boolean setSelected);

    public abstract void addTab(Tab tab, int i);

    public abstract void addTab(Tab tab, int i, boolean setSelected);

    public abstract void collapseActionView();

    public abstract void setBackgroundDrawable(Drawable drawable);

    public abstract void setCustomView(View view);

    public abstract void setCustomView(int resId);

    public abstract void setCustomView(View view, LayoutParams layoutParams);

    public abstract void setListNavigationCallbacks(SpinnerAdapter spinnerAdapter, OnNavigationListener onNavigationListener);

    public abstract void setTitle(CharSequence charSequence);

    public abstract void hide();

    public abstract void setHomeButtonEnabled(boolean enabled);

    public abstract int getTabCount();

    public abstract void removeTabAt(int i);

    public abstract void removeAllTabs();

    public abstract void removeOnMenuVisibilityListener(OnMenuVisibilityListener onMenuVisibilityListener);

    public abstract void removeTab(Tab tab);

    public abstract void setStackedBackgroundDrawable(Drawable drawable);

    public abstract void setSubtitle(CharSequence charSequence);

    public abstract void setDisplayHomeAsUpEnabled(boolean enabled);

    public abstract View getCustomView();

    public abstract int getHeight();

    public abstract void setStackedBackgroundResource(int i);

    public abstract void selectTab(Tab tab);

    public abstract int getDisplayOptions();

    public abstract void setLogo(Drawable drawable);

    public abstract void setSelectedNavigationItem(int i);

    public abstract void setShowHideAnimationEnabled(boolean enabled);

    public abstract CharSequence getTitle();

    public abstract int getNavigationItemCount();

    public abstract Tab getSelectedTab();

    public abstract CharSequence getSubtitle();

    public abstract boolean isShowing();

    public abstract void setBackgroundResource(int i);

    public abstract void setDisplayShowTitle(boolean showTitle);

    public abstract Tab getFirstTab();

    public abstract int getHeightOffset();

    public abstract void setIconResource(int i);

    public abstract void setLogoResource(int i);

    public abstract Tab getTabAt(int i);

    public abstract void setTitleResource(int i);

    public abstract void show();

    /**
     * Returns null in the base class, so callers must cope with a missing themed context unless an
     * implementation supplies one.
     */
    public Context getThemedContext() {
        return null;
    }
}
