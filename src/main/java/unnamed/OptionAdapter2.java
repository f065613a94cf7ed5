/*
 * Shows a list of option strings as selectable cards and highlights the one at the selected index.
 * In editable mode, an option that appears in a stored grade string also gets a check mark. A
 * click on a card goes through OptionClickListener2 to the PositionCallback set on the adapter.
 * The highlight changes only when setSelectedPosition is called.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter2 extends BaseAdapter {

    public List<String> items;
    public String selectedValue;
    private int selectedIndex;
    private Context context;
    PositionCallback listener;
    private LayoutInflater inflater;
    private boolean editable;

    /**
     * The caller's list is copied, so later changes to it are not seen here. The starting
     * selection is 0 when editable and -1 (none) otherwise. It is then replaced by the last index
     * whose item equals selectedValue, ignoring case. For items [A, b, B] and the value "b", the
     * selection becomes 2.
     */
    public OptionAdapter2(Context context,
                          List<String> items, String selectedValue, boolean editable) {
        this.context = context;
        this.items = new ArrayList<String>();
        this.items.addAll(items);
        inflater = LayoutInflater.from(context);
        this.selectedValue = selectedValue;
        this.editable = editable;
        if (editable) {
            selectedIndex = 0;
        } else {
            selectedIndex = -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equalsIgnoreCase(selectedValue)) {
                selectedIndex = i;
            }
        }
    }

    /**
     * Returns null for a position at or beyond the list size instead of throwing.
     */
    public String getItemAt(int position) {
        return items != null && items.size() > position ? items.get(position) : null;
    }

    public void setOnItemClickListener(PositionCallback l) {
        this.listener = l;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Stores the index to highlight and redraws the rows. Passing -1 leaves no row highlighted.
     */
    public void setSelectedPosition(int position) {
        this.selectedIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class OptionViewHolder {
        TextView checkView;
        TextView textView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder;
        if (convertView == null) {
            holder = new OptionViewHolder();
            convertView = inflater.inflate(R.layout.step_card_item, null);
            holder.checkView = (TextView)convertView.findViewById(R.id.tv_card_check);
            holder.textView = (TextView)convertView.findViewById(R.id.tv_card_grade);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder)convertView.getTag();
        }

        String text = getItemAt(position);
        if (text != null) {
            holder.textView.setText(text);
            boolean selected = (position == selectedIndex);
            holder.textView.setSelected(selected);
            // A new listener is attached on each bind, so a recycled card reports its current
            // position rather than the one it was created for.
            holder.textView.setOnClickListener(new OptionClickListener2(this, position));

            // The preference is read again for every card. The check mark shows when the option
            // text appears anywhere inside the stored string, as a substring match. It is hidden
            // on every other bind, so a recycled card does not keep an old mark.
            String packageGrades = PrefsManager.getInstance()
                    .getString("whiteborad_package_grades", "");
            if (isEditable() && packageGrades.indexOf(text) != -1) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
