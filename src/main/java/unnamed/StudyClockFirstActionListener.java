/*
 * Click handler that calls startStudying on the StudyClockManager instance obtained with the
 * activity as context, keeping no state beyond the activity reference.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockActivity;

public class StudyClockFirstActionListener implements View.OnClickListener {
    final StudyClockActivity activity;

    public StudyClockFirstActionListener(StudyClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StudyClockManager.getInstance((Context) activity).startStudying();
    }
}
