/*
 * Handles a click by showing the task's description text in an alert built on the task adapter's
 * activity.
 */
package unnamed;

import android.view.View;

class CopyInviteCodeClickListener implements View.OnClickListener {

	final TaskAdapter adapter;
	final UserTask task;

	CopyInviteCodeClickListener(TaskAdapter adapter, UserTask task) {
		this.adapter = adapter;
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		AlertHelper alert = new AlertHelper(adapter.activity);
		alert.show(task.getTaskDescription());
	}
}
