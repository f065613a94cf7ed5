/*
 * Confirm click on the recommendation screen: it marks the activity ready, returns RESULT_OK and
 * finishes.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.WiseRecomActivtiy;

public class ResultOkClickListener implements View.OnClickListener {
    final WiseRecomActivtiy activity;

    public ResultOkClickListener(WiseRecomActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Setting ready first makes a late recommendation reply return early in
        // RecomResponseCallback.
        WiseRecomActivtiy.setReady(activity, true);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
