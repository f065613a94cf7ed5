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
        if (ViewFriendsActivity.getUserFrom(this.activity) != null) {
            if (position == 0) {
                this.activity.setTitle(ViewFriendsActivity.getUserFrom(this.activity).getUserName() + "");
            } else {
                this.activity.setTitle(ViewFriendsActivity.getUserFrom(this.activity).getUserName() + "");
            }
        }
    }
}
