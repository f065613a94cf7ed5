/*
 * Opens the recharge cards screen from the seek-teacher screen on tap. It passes no extras and
 * does not wait for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;

public class RechargeNavClickListener implements View.OnClickListener {
    final SeekTeacherActivity activity;

    public RechargeNavClickListener(SeekTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RechargeCardsActivity.class);
        activity.startActivity(intent);
    }
}
