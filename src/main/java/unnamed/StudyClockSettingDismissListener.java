/*
 * Click handler that closes the settings screen's dialog through
 * StudyClockSettingActivity.dismissDialogFor and saves nothing to StudyClockManager.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockSettingActivity;

public class StudyClockSettingDismissListener implements View.OnClickListener {
    final StudyClockSettingActivity activity;

    public StudyClockSettingDismissListener(StudyClockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StudyClockSettingActivity.dismissDialogFor(activity);
    }
}
