/*
 * List adapter that shows strings, one per row, each in a text view inflated from a shared item
 * layout. It can wrap a single string in a new list or use a caller's list directly. getItem and
 * getItemId carry no data, so rows are known only by position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class StringListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> items;

    /**
     * Wraps a single string, so getCount is 1.
     */
    public StringListAdapter(String item, Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<String>();
        items.add(item);
    }

    /**
     * Keeps the caller's list itself, so later changes to it appear after notifyDataSetChanged; a
     * null list makes getCount throw.
     */
    public StringListAdapter(ArrayList<String> item, Context context) {
        inflater = LayoutInflater.from(context);
        items = item;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A view is inflated only when none is passed in for reuse, and the holder in its tag
        // saves the findViewById lookup on later binds.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.wise_recom_history_session_item, null);
            holder.label = (TextView) view.findViewById(R.id.wise_recom_history_itemText);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.label.setText(items.get(i));
        return view;
    }

    public final class ViewHolder {
        public TextView label;
    }
}
