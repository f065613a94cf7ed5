/*
 * When a clover view finishes loading, this tells the user list adapter that its data changed, so
 * the visible rows are bound again.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.view.FcloverView;

class CloverLevelListener implements FcloverView.OnFcloverLoadListener {

	final UserListAdapter adapter;

	CloverLevelListener(UserListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoaded() {
		adapter.notifyDataSetChanged();
	}
}
