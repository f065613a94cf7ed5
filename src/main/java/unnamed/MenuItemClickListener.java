/*
 * Maps a popup menu position to an activity started from the host fragment. Positions 0 to 3 open
 * MyTraingActivity, MyNewWalletActivity, the bonus entry and TeachersBanerActivity; any other
 * position does nothing. The bonus entry depends on the application's login status.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obtezo.zuoyeshenqi.afanti.activity.BonusActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MyNewWalletActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MyTraingActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersBanerActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * menu Item click listener
 */
public class MenuItemClickListener implements MenuPopup.OnItemClickListener {

    final Fragment fragment;

    public MenuItemClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, MenuPopup.Item item) {
        // Positions are zero-based and the item argument is not read, so the order of the menu's
        // items decides which screen opens. Position 3 passes
        // TeachersMainFragment.CUSTOMER_SERVICE_URL as the web_url extra.
        if (position == 0) {
            // 我的培训
            fragment.startActivity(new Intent(fragment.getActivity(), MyTraingActivity.class));
        } else if (position == 1) {
            // 我的钱包
            fragment.startActivity(new Intent(fragment.getActivity(),
                    MyNewWalletActivity.class));
        } else if (position == 2) {
            // 我的红包
            if (LeshangxueApplication.getInstance().getLoginStatus() !=
                    ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S) {
                // Any login status other than ACCOUNT_LOGIN_SUCCESS_S sends position 2 to the
                // wallet screen, the same one position 1 opens.
                fragment.startActivity(new Intent(fragment.getActivity(),
                        MyNewWalletActivity.class));
            } else {
                // Only a successful account login reaches BonusActivity.
                Intent bonusIntent = new Intent(fragment.getActivity(), BonusActivity.class);
                fragment.startActivity(bonusIntent);
            }
        } else if (position == 3) {
            // 学习帮助
            fragment.startActivity(new Intent(fragment.getActivity(),
                    TeachersBanerActivity.class).putExtra("web_url", TeachersMainFragment.CUSTOMER_SERVICE_URL));
        }
    }

}
