/*
 * When run, sets the favorite list's top tip back to DEFAULT status, reaching the tip through the
 * static accessor on the stored activity.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;
import com.obtezo.zuoyeshenqi.afanti.view.TopTip;

public class DefaultTipRunnable implements Runnable {

    final NewFavoriteListActivity activity;

    public DefaultTipRunnable(NewFavoriteListActivity newFavoriteListActivity) {
        this.activity = newFavoriteListActivity;
    }

    @Override
    public void run() {
        NewFavoriteListActivity.getTopTip(this.activity).setTipStatas(TopTip.NowStatus.DEFAULT);
    }
}
