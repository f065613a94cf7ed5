/*
 * Routes taps on the teacher info list to other screens. Rows after the first are matched by the
 * text on their first_button: one label opens ViewFriendsActivity and the other opens
 * ViewPostsOfACertainUserActivity, each receiving the teacher as USER.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ViewFriendsActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ViewPostsOfACertainUserActivity;

public class TeacherInfoItemClickListener implements AdapterView.OnItemClickListener {
    final TeacherInfoActivity activity;

    public TeacherInfoItemClickListener(TeacherInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is the header; other rows are told apart by their key's text, so changing those
        // strings breaks routing.
        if (position != 0) {
            //根据button的按钮的文字区分按钮功能
            Button btn = (Button) view.findViewById(R.id.first_button);
            // The comparison is exact and case sensitive, so a row whose label matches neither
            // string does nothing.
            String btnText = btn.getText().toString();
            if (btnText.equals("Ta的好友")) {
                activity.startActivity(new Intent(activity, ViewFriendsActivity.class)
                        .putExtra("USER", TeacherInfoActivity.getTeacher(activity)));
            } else if (btnText.equals("答疑统计")) {
                // Only this route also sets FROM, while the friends route sends the teacher alone.
                activity.startActivity(new Intent(activity, ViewPostsOfACertainUserActivity.class)
                        .putExtra("USER", TeacherInfoActivity.getTeacher(activity))
                        .putExtra("FROM", "teacher_info"));
            }
        }
    }
}
