/*
 * Hides the top button, shows the grid and starts a pull-to-refresh from the start edge through
 * PullRefreshStarter. The grid is made visible before the refresh begins on it.
 */
package unnamed;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.SkinActivity;

public class SkinRefreshClickListener implements View.OnClickListener {

    final SkinActivity activity;

    public SkinRefreshClickListener(SkinActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.topButton.setVisibility(View.GONE);
        activity.gridView.setVisibility(View.VISIBLE);
        PullRefreshStarter.setRefreshing(activity.gridView, PullToRefreshBase.Mode.PULL_FROM_START);
    }
}
