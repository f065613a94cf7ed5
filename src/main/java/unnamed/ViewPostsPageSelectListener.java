/*
 * Page change listener for the user posts screen that sets the activity title to the user's name
 * when a page is selected. Both branches build the same title, the name with an empty string
 * appended. Nothing happens while the user is null.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.activity.ViewPostsOfACertainUserActivity;

public class ViewPostsPageSelectListener extends ViewPager.SimpleOnPageChangeListener {
    final ViewPostsOfACertainUserActivity activity;

    public ViewPostsPageSelectListener(ViewPostsOfACertainUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (ViewPostsOfACertainUserActivity.getUserOf(this.activity) != null) {
            if (position == 0) {
                this.activity.setTitle(ViewPostsOfACertainUserActivity.getUserOf(this.activity).getUserName() + "");
            } else {
                this.activity.setTitle(ViewPostsOfACertainUserActivity.getUserOf(this.activity).getUserName() + "");
            }
        }
    }
}
