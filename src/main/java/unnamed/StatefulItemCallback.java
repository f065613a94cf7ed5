/*
 * Contract for a component that creates item views and tracks a checked state per item. It also
 * answers whether items can be moved, dropped or dragged from a source, and exposes an enabled
 * switch and a Parcelable save and restore pair. Listeners registered through addListener
 * implement ItemStateListener.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.view.ViewGroup;

public interface StatefulItemCallback {

    boolean isReady();

    int getItemCount();

    boolean canMove(LoadResult item, ItemEntry toPosition);
    boolean canDrop(LoadResult item, ItemEntry toPosition);

    boolean canHandle(DragSource source);

    void setEnabledState(boolean enabled);

    Parcelable saveState();
    void restoreState(Parcelable bundle);

    void setItemChecked(LoadResult item, boolean checked);

    void addListener(ItemStateListener listener);

    ItemViewHolder createViewHolder(ViewGroup parent);
    void onAttach(Context context, LoadResult item);

    public interface ItemStateListener {

        boolean shouldInterceptItem(LoadResult item);

        void onItemChanged(LoadResult item, boolean checked);

    }
}
