/*
 * Shows a list of strings as rows that each carry a label, a checkbox and an optional icon. A
 * row's checkbox is ticked when its string equals the current selection. Rows are recycled through
 * a view holder stored in each row's tag. setMode switches icon display on (mode 2), and
 * setSelected moves the tick.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class CheckableListAdapter extends BaseAdapter {
    private String[] items;
    private String selected;
    private LayoutInflater inflater;
    /**
     * Mode 1 (the default) hides icons; only mode 2 shows them.
     */
    private int mode = 1;
    /**
     * Indexed by row position in mode 2, so it needs at least as many entries as items.
     */
    private int[] icons;

    public CheckableListAdapter(Context context, String[] items, String selected) {
        super();
        this.items = items;
        this.selected = selected;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only takes effect for rows bound afterwards, so the list must be notified to redraw existing
     * rows.
     */
    public void setMode(int mode, int[] icons) {
        this.mode = mode;
        this.icons = icons;
    }

    public void setSelected(String selected) {
        // Rows show the new tick only after the adapter is notified of a data change.
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class CheckableItemHolder {
        public ImageView icon;
        public TextView label;
        public CheckBox checkBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckableItemHolder holder;
        if (convertView == null) {
            holder = new CheckableItemHolder();
            convertView = inflater.inflate(R.layout.view_checkable_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            convertView.setTag(holder);
        } else {
            holder = (CheckableItemHolder) convertView.getTag();
        }
        // These are reset on every bind because a recycled row may still carry the previous row's
        // icon state.
        holder.icon.setVisibility(View.INVISIBLE);
        holder.label.setText(items[position]);
        holder.checkBox.setVisibility(View.VISIBLE);
        // equals is called on the selection, so selected must not be null.
        if (selected.equals(items[position])) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        if (mode == 2) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setBackgroundResource(icons[position]);
        }

        return convertView;
    }


}
