/*
 * Starts ChargeActivity with the integer extra TARGET_TABLE set to 1, using the adapter's context;
 * ChargeListAdapter attaches it to the header countdown area.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeActivity;

class ChargeClickListener2 implements View.OnClickListener {
    public ChargeClickListener2(ChargeListAdapter adapter){
        this.adapter = adapter;
    }

    final ChargeListAdapter adapter;

    @Override
    public void onClick(View view) {
        adapter.context.startActivity(new Intent(adapter.context, ChargeActivity.class).putExtra("TARGET_TABLE", 1));
    }
}
