/*
 * Handles a click on a user row's follow button by starting a follow task for that row's user. It
 * passes the clicked view as a follow button, the user and the adapter's activity.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.view.FollowImageButton;

class FollowClickListener implements View.OnClickListener {

	final UserListAdapter adapter;
	final User user;

	FollowClickListener(UserListAdapter adapter, User user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
        // The cast expects this listener to be attached only to a FollowImageButton, which is how
        // UserListAdapter attaches it.
        FollowTask followTask = new FollowTask((FollowImageButton)v, user, adapter.activity);
		followTask.execute();
	}
}
