/*
 * Forwards only the settled page of GuideActivity's ViewPager to GuideActivity.showPageStatic. The
 * drag and scroll callbacks are left empty, so the page controls change once per selection and not
 * during a swipe.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.activity.GuideActivity;

/**
 * Shows the selected guide page's button, skip bar and indicator.
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    public GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        GuideActivity.showPageStatic(activity, position);
    }
}
