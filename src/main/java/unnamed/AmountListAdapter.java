/*
 * Feeds a ListView with reward records, one row per record showing the user's name and total
 * value, with rows recycled through a view holder kept in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AmountListAdapter extends BaseAdapter {
    private ArrayList<RewardRecord> items;
    private Context context;


    public AmountListAdapter(ArrayList<RewardRecord> records, Context context) {
        this.items = records;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns no item here and a fixed id of 0 below, so callers cannot look records up through
     * these methods; getView reads the list directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AmountViewHolder amountViewHolder;
        // A new row is inflated and its two text views cached in a holder stored as the view's
        // tag; a recycled row takes that holder back and skips findViewById.
        if (convertView == null) {
            amountViewHolder = new AmountViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.amount_list_item, null);
            amountViewHolder.valueView = (TextView) convertView.findViewById(R.id.value_text_view);
            amountViewHolder.titleView = (TextView) convertView.findViewById(R.id.title_text_view);
            convertView.setTag(amountViewHolder);
        } else {
            amountViewHolder = (AmountViewHolder) convertView.getTag();
        }

        RewardRecord rewardRecord = items.get(position);
        amountViewHolder.titleView.setText(rewardRecord.getUserName());
        // The plain-string form prints the value without exponent notation.
        amountViewHolder.valueView.setText(rewardRecord.getTotalValue().toPlainString());


        return convertView;
    }

    static class AmountViewHolder {
        TextView titleView;
        TextView valueView;
    }

}
