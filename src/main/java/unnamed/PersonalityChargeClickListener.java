/*
 * Click handler for PersonalityFragment's charge row: marks the charge little point as checked,
 * then asks the fragment to open ChargeActivity.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChargeActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * “充值”行：清掉它的小红点，登录后打开充值页。
 */
public class PersonalityChargeClickListener implements View.OnClickListener {
    final PersonalityFragment fragment;

    public PersonalityChargeClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The dot is marked checked before openPage runs, so it stays cleared whatever openPage
        // then does.
        EventTracker.getInstance().getLittlePoint("LITTLE_POINT_CHARGE").setChecked(true);
        fragment.openPage(ChargeActivity.class, true);
    }
}
