/*
 * Mirror of SeekTeacherCheckClickListener for the whiteboard box: when it is clicked, a checked
 * coupon box is unchecked, and then the submit state is recomputed.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;

public class SeekTeacherOtherCheckClickListener implements View.OnClickListener {

    final SeekTeacherActivity activity;

    public SeekTeacherOtherCheckClickListener(SeekTeacherActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        // The coupon box is only cleared while the coupon layout is visible, so a hidden coupon
        // option keeps its checked state.
        if (SeekTeacherActivity.getWhiteboardCheck(activity).isChecked() && SeekTeacherActivity.getCouponLayout(activity).getVisibility() == View.VISIBLE
                && SeekTeacherActivity.getCouponCheck(activity).isChecked()) {
            SeekTeacherActivity.getCouponCheck(activity).setChecked(false);
        }
        SeekTeacherActivity.updateSubmitState(activity);
    }
}
