/*
 * Lists lottery records, one row each with a date, a clock time and a line built from the record's
 * type and value. Rows are reused through a holder kept in the view tag. createTime is treated as
 * seconds and scaled to milliseconds before TimeFormatter formats it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Q币明细记录adapter
 */
public class CoinRecordAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LotteryRecord> records;

    public CoinRecordAdapter(Context context, ArrayList<LotteryRecord> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * Types 0 and 1 each get their own fixed prefix around the value. Any other type leaves the
     * text that was already in the reused view.
     */
    private void bindCoinText(TextView text, LotteryRecord record) {
        if (record.getType() == 0) {
            text.setText("摇中" + record.getValue() + "Q币");
        } else if (record.getType() == 1) {
            text.setText("抢中" + record.getValue() + "Q币");
        }
    }

    static class CoinRecordViewHolder {
        public TextView timeText, dateText, coinText;
    }

    @Override
    public int getCount() {
        // Expects the constructor to have been given a non-null list.
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId return fixed values; getView reads records directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CoinRecordViewHolder holder;
        if (view == null) {
            holder = new CoinRecordViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.coin_record_layout, null);
            holder.timeText = (TextView) view.findViewById(R.id.lotteryTime);
            holder.dateText = (TextView) view.findViewById(R.id.lotteryDate);
            holder.coinText = (TextView) view.findViewById(R.id.lotteryTitle);
            view.setTag(holder);
        } else {
            holder = (CoinRecordViewHolder) view.getTag();
        }
        LotteryRecord record = (LotteryRecord) records.get(i);
        // For example, 1500 seconds becomes 1500000 ms. The long literal keeps the product in
        // 64-bit arithmetic, so large second counts cannot overflow int.
        long millis = record.getCreateTime() * 1000L;
        // timeText gets the date string and dateText gets the clock string.
        holder.timeText.setText(TimeFormatter.formatDate(millis));
        holder.dateText.setText(TimeFormatter.formatClock(millis));
        bindCoinText(holder.coinText, record);
        return view;
    }
}
