/*
 * List adapter that shows strings as selectable options with one highlighted position. Each row's
 * label gets an OptionClickListener, which calls setSelected; that stores the position, redraws
 * the list so the highlight moves, and reports the new position to the registered callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class OptionAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> options;

    private PositionCallback listener;
    /**
     * Index of the highlighted row; it is not checked against the list size, so a value outside 0
     * to count - 1 highlights nothing.
     */
    private int selected;

    static class ViewHolder {
        TextView label;
    }

    public OptionAdapter(Context context, List<String> optionList, int selected) {
        this.context = context;
        options = optionList;

        inflater = LayoutInflater.from(context);

        this.selected = selected;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * There is no equality check, so choosing the current position again still redraws and fires
     * the callback.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();

        if (listener != null) {
            listener.onPositionChanged(selected);
        }
    }

    public void setOnSelectListener(PositionCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return options != null ? options.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or a position past the end, so getView leaves that row
        // unfilled.
        return options != null && options.size() > position ? options.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reused rows keep their ViewHolder in the tag, so only new rows pay for inflation and the
        // view lookup.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.list_option_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.option_label);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String option = (String) getItem(position);
        if (option != null) {

            holder.label.setText(option);

            if (position == selected) {
                holder.label.setTextColor(Color.parseColor("#4FBE00"));
            } else {
                holder.label.setTextColor(Color.parseColor("#2C3544"));
            }

            holder.label.setOnClickListener(new OptionClickListener(this, position));
        }

        return convertView;
    }
}
