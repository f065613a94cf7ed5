/*
 * Click handler that calls resumeStudying on the StudyClockManager instance obtained with the
 * activity as context, keeping no state beyond the activity reference.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockActivity;

public class StudyClockThirdActionListener implements View.OnClickListener {
    final StudyClockActivity activity;

    public StudyClockThirdActionListener(StudyClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StudyClockManager.getInstance((Context) activity).resumeStudying();
    }
}
