/*
 * Click handler on the consumption details screen that opens ChargeActivity with a TARGET_TABLE
 * extra of 1.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;

public class ChargeShortcutClickListener implements View.OnClickListener {



    final ConsumptionDetailsActivity activity;

    public ChargeShortcutClickListener(ConsumptionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This static field is shared across the whole process, and it is set before startActivity
        // so it holds 9 when the new activity begins.
        ChargeActivity.sPayState = 9;
        Intent intent = new Intent(activity, ChargeActivity.class);
        intent.putExtra("TARGET_TABLE", 1);
        activity.startActivity(intent);
    }
}
