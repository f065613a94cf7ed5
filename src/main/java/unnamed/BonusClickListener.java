/*
 * Opens BonusActivity through the context of a ChargeListAdapter when tapped; ChargeListAdapter
 * attaches it to its header's coupon area.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BonusActivity;

class BonusClickListener implements View.OnClickListener {
    public BonusClickListener(ChargeListAdapter adapter){
        this.adapter = adapter;
    }
    final ChargeListAdapter adapter;
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, BonusActivity.class);
        adapter.context.startActivity(intent);
    }
}
