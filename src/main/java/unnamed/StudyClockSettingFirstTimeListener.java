/*
 * Opens the time dialog with mode 0, the value StudyClockTimeConfirmListener treats as the notify
 * time shown in the start-time text.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockSettingActivity;

public class StudyClockSettingFirstTimeListener implements View.OnClickListener {
    final StudyClockSettingActivity activity;

    public StudyClockSettingFirstTimeListener(StudyClockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StudyClockSettingActivity.showTimeDialogFor(activity, 0);
    }
}
