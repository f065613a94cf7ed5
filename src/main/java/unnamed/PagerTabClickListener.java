/*
 * Click handler for one tab: it moves the tab strip's ViewPager to the position captured at
 * construction, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.view.PagerSlidingTabStrip;

public class PagerTabClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip tabs;
    final int pos;
    public PagerTabClickListener(PagerSlidingTabStrip tab, int position) {
        tabs = tab;
        pos = position;
    }

    @Override
    public void onClick(View v) {
        PagerSlidingTabStrip.getViewPager(tabs).setCurrentItem(pos);
    }
}
