/*
 * Opens the user task screen, then sets LITTLE_POINT_TASK_DAILY and LITTLE_POINT_TASK_NOVICE to
 * true. The screen starts before either value changes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.UserTaskActivity;

public class UserTaskClickListener2 implements View.OnClickListener {
    final PersonalityActivity activity;

    public UserTaskClickListener2(final PersonalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, UserTaskActivity.class));
        EventTracker.getInstance().track("LITTLE_POINT_TASK_DAILY").setValue(true);
        EventTracker.getInstance().track("LITTLE_POINT_TASK_NOVICE").setValue(true);
    }
}
