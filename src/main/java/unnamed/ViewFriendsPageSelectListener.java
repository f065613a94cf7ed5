/*
 * Page change listener for the friends screen that sets the activity title from the user's name.
 * Page 0 adds 的关注 (following) after the name, and any other page adds 的粉丝 (followers). Nothing
 * changes while the user is null.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.obtezo.zuoyeshenqi.afanti.activity.ViewFriendsActivity;

public class ViewFriendsPageSelectListener extends ViewPager.SimpleOnPageChangeListener {
    final ViewFriendsActivity activity;

    public ViewFriendsPageSelectListener(ViewFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (ViewFriendsActivity.getUser(this.activity) != null) {
            if (position == 0) {
                this.activity.setTitle(ViewFriendsActivity.getUser(this.activity).getUserName() + "的关注");
            } else {
                this.activity.setTitle(ViewFriendsActivity.getUser(this.activity).getUserName() + "的粉丝");
            }
        }
    }
}
