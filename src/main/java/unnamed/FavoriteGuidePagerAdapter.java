/*
 * Serves a fixed list of ready-made views to a ViewPager and uses each view itself as the page
 * key.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of the notebook guide, one prepared view each.
 */
public class FavoriteGuidePagerAdapter extends PagerAdapter {
    private ArrayList<View> pages;

    public FavoriteGuidePagerAdapter(ArrayList<View> pages) {
        // The list is kept, not copied, so a caller that changes it must then call
        // notifyDataSetChanged.
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A view can have only one parent at a time, so destroyItem must remove it before the
        // pager adds it again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing by identity works because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
