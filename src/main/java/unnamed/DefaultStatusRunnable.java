/*
 * Runnable that resets the favorite list activity's top tip to its DEFAULT status when run,
 * reading the tip through the activity's static getTopTip accessor.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;
import com.obtezo.zuoyeshenqi.afanti.view.TopTip;

public class DefaultStatusRunnable implements Runnable {

    final NewFavoriteListActivity activity;

    public DefaultStatusRunnable(NewFavoriteListActivity newFavoriteListActivity) {
        this.activity = newFavoriteListActivity;
    }

    @Override
    public void run() {
        NewFavoriteListActivity.getTopTip(this.activity).setTipStatas(TopTip.NowStatus.DEFAULT);
    }
}
