/*
 * Page change listener for the user posts screen. Its onPageSelected does nothing, so selecting a
 * page leaves the title and content as they were.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.activity.ViewPostsOfACertainUserActivity;

public class ViewPostsPageListener extends ViewPager.SimpleOnPageChangeListener {
    final ViewPostsOfACertainUserActivity activity;

    public ViewPostsPageListener(ViewPostsOfACertainUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
    }
}
