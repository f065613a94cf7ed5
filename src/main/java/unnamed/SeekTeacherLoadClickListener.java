/*
 * Retries loading on the seek-teacher screen. It hides the error view, shows the loading view and
 * then runs a fresh ResultLoader.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekTeacherActivity;

public class SeekTeacherLoadClickListener implements View.OnClickListener {
    final SeekTeacherActivity activity;

    public SeekTeacherLoadClickListener(SeekTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SeekTeacherActivity.getErrorLayout(activity).setVisibility(View.GONE);
        SeekTeacherActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
        // A new loader object is made for each tap and given an empty Integer array.
        activity.new ResultLoader().execute(new Integer[0]);
    }
}
