/*
 * Click handler that leaves the guide by calling GuideActivity.finishToMainStatic, the same call
 * GuideNavigationListener uses for most of its cases.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.GuideActivity;

public class GuideClickListener implements View.OnClickListener {
    final GuideActivity activity;

    public GuideClickListener(GuideActivity guideActivity) {
        this.activity = guideActivity;
    }

    public void onClick(View v) {
        GuideActivity.finishToMainStatic(this.activity);
    }
}
