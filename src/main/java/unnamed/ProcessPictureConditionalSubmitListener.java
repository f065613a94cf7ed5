/*
 * Handles a confirm click on the picture screen. The guide is hidden first; only if the hint is
 * shown is the photograph event tracked and the screen closed, with a plain finish when fromWhere
 * is 11 and through finishActivity otherwise.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivity;

public class ProcessPictureConditionalSubmitListener implements View.OnClickListener {
    final ProcessPictureActivity activity;

    public ProcessPictureConditionalSubmitListener(ProcessPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ProcessPictureActivity.triggerHideGuide(activity);
        if(ProcessPictureActivity.isHintShown(activity)) {
            AnalyticsUtils.trackEventByResId(R.string.PS_User_Photograph,activity);
            if(ProcessPictureActivity.getFromWhere(activity)==11) {
                activity.finish();
            } else{
                ProcessPictureActivity.finishActivity(activity);
            }
        }
    }
}
