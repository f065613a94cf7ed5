/*
 * Keeps a menu container view in step with the visible items of a LoadResult by reusing, binding,
 * adding and removing child item views. onAttach stores the LoadResult, and createViewHolder
 * inflates the container once and then calls setEnabledState. That pass walks the visible items,
 * rebinds each kept child through getItemView and the subclass's bindItemView, and trims extra
 * children. Subclasses may override includeItem, addItemView and removeItemAt to change which
 * items show and how children are placed. One ItemStateListener receives check changes and decides
 * canHandle.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class BaseMenuPresenter implements StatefulItemCallback {
    public Context menuContext;
    public LoadResult menu;
    public Context context;
    protected LayoutInflater inflater;
    protected LayoutInflater menuInflater;
    public MenuView menuView;
    /**
     * Layout inflated once as the container in createViewHolder.
     */
    private int menuLayoutRes;
    /**
     * Layout inflated for an item whenever no reusable child view exists at its position.
     */
    private int itemLayoutRes;
    /**
     * Returned unchanged by getItemCount; it changes only through setItemId.
     */
    private int itemId;
    /**
     * Only one listener is kept; addListener replaces any earlier one.
     */
    private StatefulItemCallback.ItemStateListener itemStateListener;

    /**
     * The inflater built here from the constructor context inflates both container and items;
     * menuInflater is only set later in onAttach.
     */
    public BaseMenuPresenter(Context context, int menuLayoutRes, int itemLayoutRes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.menuLayoutRes = menuLayoutRes;
        this.itemLayoutRes = itemLayoutRes;
    }

    //inflate or bind a view for menu item data
    public View getItemView(MenuItemImpl item, View convertView, ViewGroup parent) {
        final MenuView.ItemView itemView;
        // A child is reused only if it already implements MenuView.ItemView; null or any other
        // view leads to a fresh inflate that is not yet attached to the container.
        if (convertView instanceof MenuView.ItemView) {
            itemView = (MenuView.ItemView) convertView;
        } else {
            itemView = inflateItemView(parent);
        }

        bindItemView(item, itemView);

        return (View) itemView;
    }

    //determine whether an item should be displayed or not
    public boolean includeItem(int position, MenuItemImpl itemImpl) {
        return true;
    }

    @Override
    public MenuView createViewHolder(ViewGroup parent) {
        // Inflates and initializes the container only on the first call; later calls return the
        // same view whatever parent is passed, so onAttach must run first for menu to be set
        // before initialize.
        if (menuView == null) {
            menuView = (MenuView) inflater.inflate(menuLayoutRes, parent, false);
            menuView.initialize(menu);
            setEnabledState(true);
        }
        return menuView;
    }

    public abstract void bindItemView(MenuItemImpl item, MenuView.ItemView itemView);

    @Override
    public void onAttach(Context context, LoadResult result) {
        this.menuContext = context;
        menuInflater = LayoutInflater.from(menuContext);
        menu = result;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void addListener(StatefulItemCallback.ItemStateListener listener) {
        itemStateListener = listener;
    }

    @Override
    public void setItemChecked(LoadResult item, boolean isChecked) {
        if (itemStateListener != null) {
            itemStateListener.onItemChanged(item, isChecked);
        }
    }

    @Override
    public boolean canDrop(LoadResult item, MenuItemImpl position) {
        return false;
    }

    @Override
    public boolean canMove(LoadResult fromItem, MenuItemImpl toItem) {
        return false;
    }

    @Override
    public int getItemCount() {
        return itemId;
    }

    @Override
    public void setEnabledState(boolean isEnabled) {
        final ViewGroup parent = (ViewGroup) menuView;
        // Nothing can be laid out until createViewHolder has built the container, so an early call
        // returns at once.
        if (parent == null) {
            return;
        }

        // childIndex counts children kept in the container and trails i whenever includeItem skips
        // an item.
        int childIndex = 0;
        if (menu != null) {
            menu.updateItems();
            final ArrayList<MenuItemImpl> visibleItems = menu.getVisibleItems();
            final int itemCount = visibleItems.size();
            for (int i = 0; i < itemCount; i++) {
                final MenuItemImpl item = visibleItems.get(i);
                if (includeItem(childIndex, item)) {
                    final View convertView = parent.getChildAt(childIndex);
                    MenuItemImpl oldItem = null;
                    if (convertView instanceof MenuView.ItemView) {
                        oldItem = ((MenuView.ItemView) convertView).getItemData();
                    }
                    final View itemView = getItemView(item, convertView, parent);
                    if (item != oldItem) {
                        // Don't let old states linger with new data.
                        itemView.setPressed(false);
                    }
                    // A freshly inflated view differs from the child at childIndex, so it is
                    // inserted there; a reused child is already in place and needs no move.
                    if (itemView != convertView) {
                        addItemView(itemView, childIndex);
                    }
                    childIndex++;
                }
            }
        }

        // Remove leftover items at the end.
        while (childIndex < parent.getChildCount()) {
            // Removing shifts later children down, so childIndex advances only when removeItemAt
            // declines; for example, 3 kept items and 5 children lead to two removals at index 3.
            if (!removeItemAt(parent, childIndex)) {
                childIndex++;
            }
        }
    }

    //add the item view into the menu view at the given index
    protected void addItemView(View itemView, int childIndex) {
        // Detaches the view from any earlier parent first, since a view that still has a parent
        // cannot be added to another one.
        ViewGroup parent = (ViewGroup) itemView.getParent();
        if (parent != null) {
            parent.removeView(itemView);
        }
        ((ViewGroup)menuView).addView(itemView, childIndex);
    }

    public MenuView.ItemView inflateItemView(ViewGroup parent) {
        return (MenuView.ItemView) inflater.inflate(itemLayoutRes, parent, false);
    }

    //remove the child view at the given index
    public boolean removeItemAt(ViewGroup parent, int childIndex) {
        parent.removeViewAt(childIndex);
        return true;
    }

    @Override
    public boolean canHandle(SubMenuBuilder item) {
        // Without a listener no sub-menu is handled.
        return itemStateListener != null ? itemStateListener.shouldInterceptItem(item) : false;
    }
}
