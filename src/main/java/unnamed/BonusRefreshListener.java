/*
 * Pull-to-refresh listener for BonusActivity's list: pulling down resets the last expire time to 0
 * to reload the first page, and pulling up loads the next page from the current cursor.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.BonusActivity;

public class BonusRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final BonusActivity activity;

	public BonusRefreshListener(BonusActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		BonusActivity.setLastExpireTime(activity,0);
		activity.loadBonuses();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadBonuses();
	}
}
