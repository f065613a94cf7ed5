/*
 * Click handler that opens TeacherInfoActivity with the user id given at construction as the
 * "user_id" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;

public class TeacherInfoClickListener3 implements View.OnClickListener {

    final ConsumptionDetailsActivity activity;
    final int userId;

    public TeacherInfoClickListener3(ConsumptionDetailsActivity activity, int userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        // When CourseFlag.enabled is false the click is ignored and no activity starts.
        if (!CourseFlag.enabled) return;

        Intent i = new Intent();
        i.setClass(activity, TeacherInfoActivity.class);
        i.putExtra("user_id", userId);
        activity.startActivity(i);
    }
}
