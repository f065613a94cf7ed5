/*
 * Stores the tapped amount row as the selected index on the charge activity, then notifies the
 * adapter so the rows redraw. The pay click listener later reads this index.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti.activity.WPayChargeActivity;

public class WPayChargeItemClickListener implements AdapterView.OnItemClickListener {
    final WPayChargeActivity activity;
    final WPayChargeActivity.AmountAdapter adapter;

    public WPayChargeItemClickListener(WPayChargeActivity activity, WPayChargeActivity.AmountAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WPayChargeActivity.setSelectedIndex(this.activity, position);
        this.adapter.notifyDataSetChanged();
    }
}
