/*
 * Handles taps on the profile header. If the fragment's config shows the new-item hint (show type
 * 1) for the current login state, it saves type 3 and hides the subtitle, then opens the profile
 * detail page.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

/**
 * “我的”页头部点击：新提示（显示类型 1）点过后变为 3 并隐藏副标题，然后打开个人资料页（需登录）。
 */
public class UserInfoClickListener implements View.OnClickListener {
    final PersonalityFragment fragment;

    public UserInfoClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PersonalityFragment.PersonalityConfig config = PersonalityFragment.getConfig(fragment);
        if (config != null) {
            // Logged-in and logged-out hints are tracked separately, and only the one matching the
            // present state is cleared.
            boolean login = LeshangxueApplication.getInstance().getLoginStatus() == ObtezoUtils.LoginStatus.ACCOUNT_LOGIN_SUCCESS_S;
            // Only type 1 is changed; any other type is left untouched and the subtitle keeps its
            // visibility.
            if (login && config.getLoginShowType() == 1) {
                config.saveLoginShowType(3);
                PersonalityFragment.getSubtitleView(fragment).setVisibility(View.GONE);
            } else if (!login && config.getUnloginShowType() == 1) {
                config.saveUnloginShowType(3);
                PersonalityFragment.getSubtitleView(fragment).setVisibility(View.GONE);
            }
        }
        // Opened whether or not a config was found; the true flag is passed on to openPage as it
        // stands.
        fragment.openPage(PersonalityDetailActivity.class, true);
    }
}
