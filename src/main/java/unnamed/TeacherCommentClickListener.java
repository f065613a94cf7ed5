/*
 * Opens TeacherCommentActivity for one teacher when the header's comment area is clicked. The
 * teacher id goes in as the int extra "TeacherId", and the activity is started from the owning
 * adapter's activity field. That field is set only when the adapter was built with a non-null
 * teacher.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.TeacherCommentActivity;

class TeacherCommentClickListener implements View.OnClickListener {
    final int teacherId;
    final TeacherInfoListAdapter owner;

    TeacherCommentClickListener(TeacherInfoListAdapter owner, int teacherId) {
        this.owner = owner;
        this.teacherId = teacherId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("TeacherId", teacherId);
        intent.setClass(owner.activity, TeacherCommentActivity.class);
        owner.activity.startActivity(intent);
    }
}
