/*
 * Opens the time dialog with mode 1, the value StudyClockTimeConfirmListener treats as the hide
 * time shown in the end-time text.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockSettingActivity;

public class StudyClockSettingSecondTimeListener implements View.OnClickListener {
    final StudyClockSettingActivity activity;

    public StudyClockSettingSecondTimeListener(StudyClockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StudyClockSettingActivity.showTimeDialogFor(activity, 1);
    }
}
