/*
 * Guide click handler that routes on a switch value. Values 0, 2 and any unknown value finish to
 * main, 1 opens the camera screen and finishes the guide, and 3 opens registration.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.GuideActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.RegisterActivity;

public class GuideNavigationListener implements View.OnClickListener {
    final GuideActivity activity;

    public GuideNavigationListener(GuideActivity guideActivity) {
        this.activity = guideActivity;
    }

    public void onClick(View v) {
        // The switch value is the constant 1, so every click opens CameraActivity with the flag
        // set to true and finishes the guide.
        switch (1) {
            case 0:
            case 2:
                GuideActivity.finishToMainStatic(this.activity);
                return;
            case 1:
                GuideActivity.startActivityWithFlagStatic(this.activity, CameraActivity.class, true);
                this.activity.finish();
                return;
            case 3:
                GuideActivity.startActivityStatic(this.activity, RegisterActivity.class);
                return;
            default:
                GuideActivity.finishToMainStatic(this.activity);
                return;
        }
    }
}
