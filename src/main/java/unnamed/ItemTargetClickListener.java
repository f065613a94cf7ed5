/*
 * Each configurable row of PersonalityFragment gets one listener with a target and an optional
 * badge key. On a tap it clears the badge first, then opens the target through the fragment.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;
import com.obtezo.zuoyeshenqi.afanti.view.PersonalityItemView;

/**
 * 可配置行的点击：清掉该行的小红点，目标是网址时用浏览页打开，是数字时按 ActivityRouter 的目标打开。
 */
public class ItemTargetClickListener implements View.OnClickListener {
    private static final String TAG = "ItemTargetClickListener";

    final PersonalityFragment fragment;
    final String target;
    final String littlePointKey;

    public ItemTargetClickListener(PersonalityFragment fragment, String target, String littlePointKey) {
        this.fragment = fragment;
        this.target = target;
        this.littlePointKey = littlePointKey;
    }

    @Override
    public void onClick(View v) {
        // A null or empty key means the row has no badge, so nothing is cleared.
        if (!TextUtils.isEmpty(littlePointKey)) {
            EventTracker.getInstance().getLittlePoint(littlePointKey).setChecked(true);
            // Hides the dot on the tapped row right away, as well as marking it checked in
            // EventTracker.
            if (v instanceof PersonalityItemView) {
                ((PersonalityItemView) v).showLittlePoint(false);
            }
        }
        Context context = PersonalityFragment.getFragmentContext(fragment);
        // Any target starting with "http", including https, goes to BrowserNewActivity under
        // TARGET_URL.
        if (target.startsWith("http")) {
            Bundle bundle = new Bundle();
            bundle.putString("TARGET_URL", target);
            fragment.startActivity(new Intent(context, BrowserNewActivity.class).putExtras(bundle));
        } else {
            try {
                // Spaces are trimmed first, so " 3 " opens tab 3. Text such as "abc" is only
                // logged and opens nothing.
                ActivityRouter.startTab(context, Integer.parseInt(target.trim()), new Bundle());
            } catch (NumberFormatException e) {
                Logger.debug(TAG, "unknown target " + target);
            }
        }
    }
}
