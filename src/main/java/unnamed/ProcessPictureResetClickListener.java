/*
 * On each click, hides the picture screen's guide and then triggers the activity's save step, so
 * the guide is already gone when saving starts.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivity;

public class ProcessPictureResetClickListener implements View.OnClickListener {
    final ProcessPictureActivity activity;

    public ProcessPictureResetClickListener(ProcessPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ProcessPictureActivity.triggerHideGuide(activity);
        ProcessPictureActivity.triggerSave(activity);
    }
}
