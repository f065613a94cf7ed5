/*
 * Click handler that starts a new RecordLoadTask, an inner task of the given ChargeListActivity,
 * passing 0L as its single argument.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeListActivity;

/**
 * Listener that starts a new {@link ChargeListActivity.RecordLoadTask}.
 */
public class ChargeListLoadClickListener implements View.OnClickListener {

    final ChargeListActivity activity;

    public ChargeListLoadClickListener(ChargeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.new RecordLoadTask().execute(0L);
    }
}
