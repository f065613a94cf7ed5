/*
 * Tracks the photograph event and closes the picture screen on every click, with no guide or hint
 * check. A fromWhere of 11 closes with a plain finish; any other value goes through the activity's
 * finishActivity.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.ProcessPictureActivity;

public class ProcessPictureSubmitClickListener implements View.OnClickListener {
    final ProcessPictureActivity activity;

    public ProcessPictureSubmitClickListener(ProcessPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsUtils.trackEventByResId(R.string.PS_User_Photograph,activity);
        if(ProcessPictureActivity.getFromWhere(activity)==11) {
            activity.finish();
        } else{
            ProcessPictureActivity.finishActivity(activity);
        }
    }
}
