/*
 * Click handler for the box from getCouponCheck: it keeps that box and the whiteboard box from
 * both staying checked, then has the activity recompute whether submitting is allowed.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;

public class SeekTeacherCheckClickListener implements View.OnClickListener {

    final SeekTeacherActivity activity;

    public SeekTeacherCheckClickListener(SeekTeacherActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        // The whiteboard box is only unchecked while its layout is visible, so a hidden whiteboard
        // option keeps its state.
        if (SeekTeacherActivity.getCouponCheck(activity).isChecked() && SeekTeacherActivity.getWhiteboardLayout(activity).getVisibility() == View.VISIBLE
                && SeekTeacherActivity.getWhiteboardCheck(activity).isChecked()) {
            SeekTeacherActivity.getWhiteboardCheck(activity).setChecked(false);
        }
        SeekTeacherActivity.updateSubmitState(activity);
    }
}
