/*
 * Hands each page index the pager settles on to the guide activity; all page-dependent state lives
 * there, and this listener only forwards it.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteGuideActivity;

/**
 * Keeps the guide's current page, its indicator and its finish button in step with the pager.
 */
public class FavoriteGuidePageListener extends ViewPager.SimpleOnPageChangeListener {
    final NewFavoriteGuideActivity activity;

    public FavoriteGuidePageListener(NewFavoriteGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // position is the zero-based page index, so the third page arrives as 2.
        NewFavoriteGuideActivity.setCurrentPage(activity, position);
    }
}
