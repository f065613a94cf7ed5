/*
 * Pull-to-refresh listener for the charge record list whose two callbacks have empty bodies, so a
 * pull in either direction changes nothing in the list or the activity.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.ChargeRecordActivity;

public class ChargeRecordRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ChargeRecordActivity activity;

    public ChargeRecordRefreshListener(ChargeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
