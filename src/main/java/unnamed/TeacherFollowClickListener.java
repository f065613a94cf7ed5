/*
 * Click handler for a teacher's follow button. Each click builds a new FollowTask from the button,
 * the teacher the activity holds at that moment and the activity, then runs it with execute.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;
import com.obtezo.zuoyeshenqi.afanti.view.FollowImageButton;

public class TeacherFollowClickListener implements View.OnClickListener {
    final TeacherInfoActivity activity;
    final FollowImageButton button;

    public TeacherFollowClickListener(TeacherInfoActivity activity, FollowImageButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        FollowTask followTask = new FollowTask(button, TeacherInfoActivity.getTeacher(activity), activity);
        followTask.execute();
    }
}
