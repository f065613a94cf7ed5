/*
 * Confirm button for the study clock time dialog. It reads the hour and minute from the activity's
 * time picker, saves them through StudyClockManager, shows them in a text view and then closes the
 * dialog. The mode fixed at construction picks the target: 0 means the notify time and start text,
 * and 1 means the hide time and end text.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockSettingActivity;

public class StudyClockTimeConfirmListener implements View.OnClickListener {
    final StudyClockSettingActivity activity;
    final int mode;

    public StudyClockTimeConfirmListener(StudyClockSettingActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // With no picker nothing is saved, but the dialog is still dismissed below. A mode other
        // than 0 or 1 also only dismisses.
        if (StudyClockSettingActivity.getTimePicker(activity) != null) {
            if (mode == 0) {
                // The stored form joins hour and minute with an underscore and no zero padding: 7
                // and 5 give 7_5, while the label shows 7:5.
                String time = StudyClockSettingActivity.getTimePicker(activity).getCurrentHour() + "_" + StudyClockSettingActivity.getTimePicker(activity).getCurrentMinute();
                StudyClockManager.getInstance(activity).setNotifyTime(time);
                StudyClockSettingActivity.getStartTimeText(activity).setText(StudyClockSettingActivity.getTimePicker(activity).getCurrentHour() + ":" + StudyClockSettingActivity.getTimePicker(activity).getCurrentMinute());
            } else if (mode == 1) {
                String time = StudyClockSettingActivity.getTimePicker(activity).getCurrentHour() + "_" + StudyClockSettingActivity.getTimePicker(activity).getCurrentMinute();
                StudyClockManager.getInstance(activity).setHideTime(time);
                StudyClockSettingActivity.getEndTimeText(activity).setText(StudyClockSettingActivity.getTimePicker(activity).getCurrentHour() + ":" + StudyClockSettingActivity.getTimePicker(activity).getCurrentMinute());
            }
        }
        StudyClockSettingActivity.dismissDialogFor(activity);
    }
}
