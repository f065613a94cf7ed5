/*
 * Passes every change of the switch's checked state straight to StudyClockManager.setEnabled, so
 * the manager's enabled setting follows the toggle without any check here.
 */
package unnamed;

import android.widget.CompoundButton;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockSettingActivity;

public class StudyClockSettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final StudyClockSettingActivity activity;

    public StudyClockSettingCheckedListener(StudyClockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        StudyClockManager.getInstance(activity).setEnabled(isChecked);
    }
}
