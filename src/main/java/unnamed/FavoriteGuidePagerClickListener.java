/*
 * Click listener for the favorite guide that only logs the pager's current page index at error
 * level; it neither changes pages nor uses the activity it stores.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteGuideActivity;

public class FavoriteGuidePagerClickListener implements View.OnClickListener {

    final ViewPager pager;
    final NewFavoriteGuideActivity activity;

    public FavoriteGuidePagerClickListener(NewFavoriteGuideActivity newFavoriteGuideActivity, ViewPager viewPager) {
        this.activity = newFavoriteGuideActivity;
        this.pager = viewPager;
    }

    @Override
    public void onClick(View view) {
        Logger.error("CLICKING PAGER", "" + this.pager.getCurrentItem());
    }
}
