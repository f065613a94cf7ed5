/*
 * Click handler that starts the activity's teacher-info reload through
 * TeacherInfoActivity.reloadTeacherInfo.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;

public class TeacherInfoActionListener implements View.OnClickListener {
    final TeacherInfoActivity activity;

    public TeacherInfoActionListener(TeacherInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TeacherInfoActivity.reloadTeacherInfo(activity);
    }
}
