/*
 * Keeps the guide template's page indicator in step with the pager. On each page selection it
 * moves both the indicator and the pager to the selected index; scroll callbacks are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.activity.GuideTemplateActivity;

public class GuideTemplatePageListener implements ViewPager.OnPageChangeListener {
    final GuideTemplateActivity activity;

    public GuideTemplatePageListener(GuideTemplateActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }


    @Override
    public void onPageSelected(int arg0) {
        GuideTemplateActivity.getPageControl(activity).setCurrentPage(arg0);
        GuideTemplateActivity.getViewPager(activity).setCurrentItem(arg0);
    }

}
