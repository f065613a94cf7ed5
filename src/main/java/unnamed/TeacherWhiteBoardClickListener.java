/*
 * Click handler for the white board button on the teacher screen. On unsupported devices it shows
 * a long toast; otherwise it builds a TeacherRecommendController for this teacher and calls
 * requestTeacher.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;

public class TeacherWhiteBoardClickListener implements View.OnClickListener {
    final TeacherInfoActivity activity;

    public TeacherWhiteBoardClickListener(TeacherInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!DisplayUtils.isDeviceSupported()) {
            ToastUtil2.showLong("非常抱歉，您的机型暂不支持此功能");
        } else {
            // Creates the activity's white board data on the first click and reuses it on later
            // clicks, so every controller gets the same object.
            if (activity.whiteBoardData == null) {
                activity.whiteBoardData = new WhiteBoardExtraData();
            }
            // Uses the teacher's grade and subject, and the launching intent's from_where, which
            // defaults to 4. The teacher must be non-null here.
            new TeacherRecommendController(activity,
                    3, (Button)v, TeacherInfoActivity.getTeacher(activity), activity.whiteBoardData,
                    TeacherInfoActivity.getTeacher(activity).getGrade(), TeacherInfoActivity.getTeacher(activity).getSubject(), false, null)
                    .requestTeacher(activity, activity.getIntent().getIntExtra("from_where",
                            4), 0);
        }
    }
}
