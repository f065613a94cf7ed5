/*
 * Click handler on the study clock screen that starts StudyClockSettingActivity with a plain
 * intent, carrying no extras, so the settings screen receives no data from here.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockSettingActivity;

public class StudyClockOpenSettingsListener implements View.OnClickListener {
    final StudyClockActivity activity;

    public StudyClockOpenSettingsListener(StudyClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, StudyClockSettingActivity.class));
    }
}
