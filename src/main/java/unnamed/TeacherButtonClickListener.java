/*
 * Passes the teacher stored in the clicked button's tag, together with the button, to the
 * adapter's TeacherBinder. Without a binder, the click does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;

class TeacherButtonClickListener implements View.OnClickListener {

	final TeacherAdapter adapter;

	TeacherButtonClickListener(TeacherAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Teacher teacher = (Teacher)v.getTag();
		if (adapter.listener != null) {
			adapter.listener.bind(teacher, (Button) v);
		}
	}
}
