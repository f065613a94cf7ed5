/*
 * Click handler that asks ConsumeHistoryActivity to load records with code 34 and then refresh its
 * display.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumeHistoryActivity;

/**
 * Listener that starts a new record loading task.
 */
public class ConsumeHistoryClickListener implements View.OnClickListener {

    final ConsumeHistoryActivity activity;

    public ConsumeHistoryClickListener(ConsumeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The load is requested before the refresh, the same order as the pull-down path in
        // ConsumeHistoryRefreshListener.
        ConsumeHistoryActivity.loadRecordsFor(activity, 34);
        ConsumeHistoryActivity.refresh(activity);
    }
}
