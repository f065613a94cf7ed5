/*
 * Click handler on the guide pager that only logs the current page index at error level; it
 * neither changes pages nor leaves the guide.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.GuideActivity;

public class GuidePagerClickListener implements View.OnClickListener {
    final GuideActivity activity;
    final ViewPager pager;

    public GuidePagerClickListener(GuideActivity guideActivity, ViewPager viewPager) {
        this.activity = guideActivity;
        this.pager = viewPager;
    }

    public void onClick(View v) {
        Logger.error("CLICKING PAGER", this.pager.getCurrentItem() + "");
    }
}
