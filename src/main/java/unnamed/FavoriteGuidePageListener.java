package unnamed;

import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteGuideActivity;

/**
 * Keeps the guide's current page, its indicator and its finish button in step with the pager.
 */
public class FavoriteGuidePageListener implements ViewPager.OnPageChangeListener {
    final NewFavoriteGuideActivity activity;

    public FavoriteGuidePageListener(NewFavoriteGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NewFavoriteGuideActivity.setCurrentPage(activity, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
