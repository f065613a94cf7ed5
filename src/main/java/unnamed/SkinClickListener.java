package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.SkinActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * “皮肤”行：清掉它的小红点并打开皮肤页。
 */
public class SkinClickListener implements View.OnClickListener {
    final PersonalityFragment fragment;

    public SkinClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventTracker.getInstance().getLittlePoint("LITTLE_POINT_SKIN").setChecked(true);
        fragment.openPage(SkinActivity.class, false);
    }
}
