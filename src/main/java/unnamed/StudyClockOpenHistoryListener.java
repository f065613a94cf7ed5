/*
 * Click handler on the study clock screen that starts StudyClockHistoryActivity with a plain
 * intent, carrying no extras, so the history screen receives no data from here.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockHistoryActivity;

public class StudyClockOpenHistoryListener implements View.OnClickListener {
    final StudyClockActivity activity;

    public StudyClockOpenHistoryListener(StudyClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, StudyClockHistoryActivity.class));
    }
}
