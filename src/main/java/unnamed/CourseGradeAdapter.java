/*
 * Single-choice list of grade labels held as plain strings. Each row shows its label, is marked
 * selected when its position equals selectedPosition, and gets a GradeClickListener that calls
 * back into setSelectedPosition. That setter tells the optional PositionCallback first and then
 * redraws every row. In multi-select mode, a separate mark view is shown on each row whose label
 * occurs in a stored preference string, so those marks come from that string and not from
 * selectedPosition.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CourseGradeAdapter extends BaseAdapter {
    public List<String> items;
    private Context context;
    private LayoutInflater inflater;
    private PositionCallback listener;
    private boolean multiSelect;

    public int selectedPosition;

    public CourseGradeAdapter(Context context, List<String> items, int position) {
        this.context = context;
        // The caller's list is copied, so later changes to it cannot shift rows without a
        // notifyDataSetChanged.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        inflater = LayoutInflater.from(context);
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // The callback runs before the field is updated, so inside onPositionChanged
        // getSelectedPosition still returns the previous position.
        if (this.listener != null) {
            this.listener.onPositionChanged(selectedPosition);
        }
        this.selectedPosition = selectedPosition;
        // Every row is rebound, so the old selection loses its selected state and the new one
        // gains it.
        this.notifyDataSetChanged();
    }

    public void setListener(PositionCallback listener) {
        this.listener = listener;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end yields null, and getView then leaves that row's views as
        // they were.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GradeViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GradeViewHolder();
            convertView = inflater.inflate(R.layout.grade_item, null);
            viewHolder.markView = (TextView) convertView.findViewById(R.id.mark_view);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.grade_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GradeViewHolder) convertView.getTag();
        }
        String item = (String) getItem(position);
        if (item != null) {

            viewHolder.textView.setText(item);
            boolean isSelected = position == selectedPosition;
            viewHolder.textView.setSelected(isSelected);
            // A fresh listener is attached on each bind, so a recycled row always reports its
            // current position and not the one it was first created for.
            viewHolder.textView.setOnClickListener(new GradeClickListener(this, position));
            String grades = PrefsManager.getInstance().getString("whiteborad_package_grades", "");
            // The mark is visible only in multi-select mode and when the label occurs anywhere in
            // the stored string. For example, with a stored value of "A,B", item "B" is marked and
            // item "C" is hidden.
            viewHolder.markView.setVisibility(isMultiSelect() && grades.indexOf(item) != -1 ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    static class GradeViewHolder {
        TextView markView;
        TextView textView;
    }
}
