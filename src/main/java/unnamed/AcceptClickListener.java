/*
 * Handles a tap on the chat's accept button: starts an AcceptAnswerTask for the adapter's post and
 * user, marks the adapter closed and reports the acceptance to its listener.
 */
package unnamed;

import android.view.View;

class AcceptClickListener implements View.OnClickListener {

	final ChatAdapter adapter;

	final ChatAdapter.ActionViewHolder holder;

	AcceptClickListener(ChatAdapter adapter, ChatAdapter.ActionViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {

		AcceptAnswerTask task = new AcceptAnswerTask(adapter.post, adapter.user);
		task.setListener(adapter.acceptListener);
		task.execute(new String[0]);

		// Must be set before updateActionView, which hides the accept row once closed is true.
		adapter.closed = true;
		if (adapter.acceptListener != null) {
			adapter.acceptListener.onAccept(adapter.post, adapter.user, true);
		}

		adapter.updateActionView(holder);
	}
}
