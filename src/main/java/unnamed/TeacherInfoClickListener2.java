/*
 * Opens the teacher detail screen for the Teacher stored in the clicked row container's tag,
 * passing the owner's whiteboard extra data and that teacher's user id.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;

class TeacherInfoClickListener2 implements View.OnClickListener {
    final TeachersListAdapter owner;

    TeacherInfoClickListener2(TeachersListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Teacher teacher = (Teacher) view.getTag();
        // A view without a Teacher tag opens nothing; getExtraData never returns null, so the
        // parcel is always present.
        if (teacher != null) {
            Bundle data = new Bundle();
            data.putParcelable("wbExtraData", owner.getExtraData());

            Intent intent = new Intent();
            intent.setClass(owner.activity, TeacherInfoActivity.class);
            intent.putExtras(data);
            intent.putExtra("user_id", teacher.getUserId());
            owner.activity.startActivity(intent);
        }
    }
}
