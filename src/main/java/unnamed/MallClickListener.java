/*
 * Marks the LITTLE_POINT_MALL_BASE badge as checked in EventTracker and opens MallActivity through
 * PersonalityFragment.openPage.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MallActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * “商城”行：清掉它的小红点并打开商城；商城自己处理未登录的情况。
 */
public class MallClickListener implements View.OnClickListener {
    final PersonalityFragment fragment;

    public MallClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventTracker.getInstance().getLittlePoint("LITTLE_POINT_MALL_BASE").setChecked(true);
        // Passes false here, where FriendClickListener passes true.
        fragment.openPage(MallActivity.class, false);
    }
}
