/*
 * Lists strings and highlights the one equal to selected. Each bind attaches an ItemClickListener
 * to the row container. A click reports the string to the listener, stores it as selected and
 * refreshes, so the highlight moves to the clicked row. selected, items and listener are
 * package-private so ItemClickListener can read and change them directly. setItems replaces the
 * list without refreshing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter that displays a list of strings,the item can be selected by user
 */
public class SelectableStringAdapter extends BaseAdapter {
    private Context context;
    /**
     * Matching uses equals, so duplicate strings in the list are all highlighted together.
     */
    String selected;
    List<String> items;
    OnItemSelectListener listener;

    /**
     * Callback used to notify user select event
     */
    public interface OnItemSelectListener {
        void onItemSelected(String r);
    }

    /**
     * Starts with no items and no listener. setItems and setListener must be called before rows
     * appear or can be clicked.
     */
    public SelectableStringAdapter(Context ctx, String selected) {
        this(ctx, null, selected, null);
    }

    public SelectableStringAdapter(Context ctx, List<String> items, String selected, OnItemSelectListener listener) {
        this.context = ctx;
        this.items = items;
        this.selected = selected;
        this.listener = listener;
    }

    public void clearSelection() {
        this.selected = null;
        notifyDataSetChanged();
    }
    public void setListener(OnItemSelectListener listener){this.listener=listener;}

    public void setItems(List<String> items){this.items=items;}
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // getCount returns 0 for a null list, so getView never reaches the 0 branch.
        return items != null ? items.get(i) : 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder {
        RelativeLayout container;
        TextView label;
    }

    @Override
    public View getView(final int i, View convertView, final ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.select_string_item, null);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.button_container);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String r = (String) getItem(i);
        holder.label.setText(r);

        // The selected row gets one text colour and a drawable background. Other rows get another
        // text colour on white. Both are set on every bind so reused rows change correctly.
        if (selected != null && r.equals(selected)) {
            holder.label.setTextColor(0xff0099dd);
            holder.label.setBackgroundResource(R.drawable.fenxiang_digui);
        } else {
            holder.label.setTextColor(0xff2c3544);
            holder.label.setBackgroundColor(Color.WHITE);
        }

        // A new listener is made on each bind, tying the click to the current position.
        holder.container.setOnClickListener(new ItemClickListener(this,i));
        return convertView;
    }
}
