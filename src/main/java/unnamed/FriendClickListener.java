/*
 * Handles a tap on the "动态" row of PersonalityFragment: it marks the LITTLE_POINT_FRIEND badge as
 * checked in EventTracker, then asks the fragment to open FriendsCircleActivity.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.FriendsCircleActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * “动态”行：清掉它的小红点，登录后打开好友圈（其右上角再进好友页）。
 */
public class FriendClickListener implements View.OnClickListener {
    final PersonalityFragment fragment;

    public FriendClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventTracker.getInstance().getLittlePoint("LITTLE_POINT_FRIEND").setChecked(true);
        // Passes true as the second argument, where MallClickListener passes false for its page.
        fragment.openPage(FriendsCircleActivity.class, true);
    }
}
