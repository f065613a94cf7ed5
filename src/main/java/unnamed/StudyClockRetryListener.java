/*
 * Click handler that runs StudyClockActivity.handleBackClick for the activity, the same call
 * StudyClockRefreshListener makes, so both buttons behave alike.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockActivity;

public class StudyClockRetryListener implements View.OnClickListener {
    final StudyClockActivity activity;

    public StudyClockRetryListener(StudyClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StudyClockActivity.handleBackClick(activity);
    }
}
