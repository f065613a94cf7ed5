/*
 * Click handler for the points area in PersonalityFragment's header: asks the fragment to open
 * MyNewWalletActivity, passing true as the charge row's listener does for ChargeActivity.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MyNewWalletActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * 头部的学币区：登录后打开钱包。
 */
public class PointsClickListener implements View.OnClickListener {
    final PersonalityFragment fragment;

    public PointsClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openPage(MyNewWalletActivity.class, true);
    }
}
