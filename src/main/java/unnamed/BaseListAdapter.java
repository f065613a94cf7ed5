/*
 * Keeps a list of items for a list view and refreshes it after every change: each mutator edits
 * the items list, then calls notifyDataSetChanged so the adapter view reads getCount and getView
 * again. Subclasses build each row by overriding getItemView, which getView forwards to, and the
 * default returns null. getInflater keeps one LayoutInflater, taken from the first context passed
 * in.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Subclasses read rows from this list directly. setItems puts the caller's list in its place
     * rather than copying it.
     */
    protected ArrayList<T> items = new ArrayList<T>();

    public int size() {
        return items.size();
    }

    private LayoutInflater inflater;

    protected LayoutInflater getInflater(Context context) {
        // Only the first call's context is used. Once the inflater is cached, later contexts are
        // ignored.
        if (inflater == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return inflater;
    }

    protected View getItemView(int position, View view, ViewGroup parent) {
        return null;
    }

    public void removeAt(int index) {
        items.remove(index);
        this.notifyDataSetChanged();
    }

    public void insertAt(int index, T t) {
        if (items != null) {
            items.add(index, t);
        }
        this.notifyDataSetChanged();
    }

    public void add(T t) {
        if (items != null) {
            items.add(t);
        }
        this.notifyDataSetChanged();
    }

    public void setItems(ArrayList<T> ts) {
        this.items = ts;
        this.notifyDataSetChanged();
    }

    /**
     * 将一组元素追加到数组
     */
    public void addAll(List<T> ts) {
        // A null or empty argument adds nothing but still triggers a refresh.
        if (items != null && ts != null && !ts.isEmpty()) {
            items.addAll(ts);
        }
        this.notifyDataSetChanged();
    }

    public ArrayList<T> getItems() {
        // Puts back an empty list if setItems was given null, so callers of this getter get a
        // non-null list.
        if (items == null) {
            items = new ArrayList<T>();
        }
        return this.items;
    }

    public void remove(Object object) {
        this.items.remove(object);
        this.notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return size();
    }

    @Override
    public T getItem(int position) {
        // A position at or past the end gives null instead of throwing.
        return items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return getItemView(position, view, parent);
    }
}
