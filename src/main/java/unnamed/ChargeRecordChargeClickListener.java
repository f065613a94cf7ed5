/*
 * Click handler on the charge record screen that sets ObtezoUtils.LOADING_STATE to 2 and then
 * opens ChargeActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChargeRecordActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

/**
 * Opens the {@link ChargeActivity} for user to charge.
 */
public class ChargeRecordChargeClickListener implements View.OnClickListener {

    final ChargeRecordActivity activity;

    public ChargeRecordChargeClickListener(ChargeRecordActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // The flag is a shared static, so it is written before the new activity starts; nothing
        // here resets it afterwards.
        ObtezoUtils.LOADING_STATE = 2;
        Intent mIntent = new Intent(activity, ChargeActivity.class);
        activity.startActivity(mIntent);
    }

}
