/*
 * Closes the report result screen when tapped by calling finish on the given activity, and sets no
 * result.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ResultOfReportActivity;

public class ReportFinishClickListener implements View.OnClickListener {
    final ResultOfReportActivity activity;

    public ReportFinishClickListener(ResultOfReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
