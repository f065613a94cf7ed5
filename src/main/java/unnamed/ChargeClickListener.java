/*
 * Handles a tap on the seek-teacher screen's charge button. It logs an analytics event, sets two
 * static flags and then opens the charge screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

public class ChargeClickListener implements View.OnClickListener {
    final SeekTeacherActivity activity;

    public ChargeClickListener(SeekTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtils.trackEventByResId(2131165462, activity);
        // Both static values are written before startActivity, so they are already set when
        // ChargeActivity is created.
        ObtezoUtils.LOADING_STATE = 4;
        ChargeActivity.sPayState = 8;
        Intent intent = new Intent(activity, ChargeActivity.class);
        activity.startActivity(intent);
    }
}
