/*
 * Claims a task's reward when its receive button is clicked. It starts a TaskBonusTask with the
 * task, row holder, clicked view, position and activity, then marks the task finished locally and
 * shows the row as pending.
 */
package unnamed;

import android.view.View;

class TaskReceiveClickListener implements View.OnClickListener {

	final TaskAdapter adapter;
	final UserTask task;
	final TaskAdapter.TaskViewHolder holder;
	final int position;

	TaskReceiveClickListener(TaskAdapter adapter, UserTask task, TaskAdapter.TaskViewHolder holder, int position) {
		this.adapter = adapter;
		this.task = task;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		TaskBonusTask getTaskReward = new TaskBonusTask(task, holder, v, position, adapter.activity);
		getTaskReward.execute();
		// Marking the task finished makes later binds through bindTaskStatus with status 2 keep
		// the button disabled and show the pending text, instead of enabling it again.
		task.setFinished(true);
		holder.receiveButton.setEnabled(false);
		holder.receiveText.setText("领取中..");
	}
}
