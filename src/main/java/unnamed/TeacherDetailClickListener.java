/*
 * Opens the teacher detail screen for the teacher stored in the clicked view's tag. It passes the
 * teacher's user id and the host screen's extra data parcel.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.TeacherInfoActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersSubActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;

class TeacherDetailClickListener implements View.OnClickListener {

	final TeacherAdapter adapter;

	TeacherDetailClickListener(TeacherAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Teacher teacher = (Teacher)v.getTag();
		if (teacher != null) {
			// The adapter's context is cast to TeachersSubActivity, so this works only when the
			// adapter was built with that activity. Any other context throws ClassCastException
			// here.
			TeachersSubActivity tsa = ((TeachersSubActivity)adapter.context);
			Bundle extras = new Bundle();
			extras.putParcelable("wbExtraData", tsa.extraData);
			Intent i = new Intent();
			i.setClass(adapter.context, TeacherInfoActivity.class);
			i.putExtras(extras);
			i.putExtra("user_id", teacher.getUserId());
			adapter.context.startActivity(i);
		}
	}
}
