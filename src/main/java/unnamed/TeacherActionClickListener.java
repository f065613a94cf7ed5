/*
 * Handles a teacher row's action button by passing the Teacher from the button's tag, together
 * with the button, to the owner's binder.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;

class TeacherActionClickListener implements View.OnClickListener {
    final TeachersListAdapter owner;

    TeacherActionClickListener(TeachersListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Teacher teacher = (Teacher) view.getTag();
        // Until a binder is set, the click is ignored.
        if (owner.teacherActionListener != null) {
            owner.teacherActionListener.bind(teacher, (Button) view);
        }
    }

}
