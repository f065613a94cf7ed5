/*
 * The click calls StudyClockActivity.handleBackClick, the same call StudyClockRetryListener makes,
 * so it does not refresh anything itself.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockActivity;

public class StudyClockRefreshListener implements View.OnClickListener {
    final StudyClockActivity activity;

    public StudyClockRefreshListener(StudyClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StudyClockActivity.handleBackClick(activity);
    }
}
