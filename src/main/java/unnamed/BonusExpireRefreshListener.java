/*
 * Pull-to-refresh listener for BonusExpireActivity's list. Pulling down resets the last expire
 * time to 0 so the next load replaces the list from the first page; pulling up loads the next page
 * from the current cursor.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.BonusExpireActivity;

public class BonusExpireRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
    final BonusExpireActivity activity;

    public BonusExpireRefreshListener(BonusExpireActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		BonusExpireActivity.setLastExpireTime(activity, 0);
		activity.loadBonuses();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadBonuses();
	}
}
