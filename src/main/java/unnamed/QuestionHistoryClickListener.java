/*
 * Logs an analytics event, collapses the action menu if it is expanded, and opens
 * QuestionHistoryActivity. Unlike the add-favorite action, it sends no extras and waits for no
 * result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;

public class QuestionHistoryClickListener implements View.OnClickListener {
    final NewFavoriteListActivity activity;

    public QuestionHistoryClickListener(final NewFavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtils.trackEventByResId(R.string.event_favorites_record_history, activity);
        if (NewFavoriteListActivity.getActionMenu(activity).isExpanded()) {
            NewFavoriteListActivity.getActionMenu(activity).collapse();
        }
        activity.startActivity(new Intent(NewFavoriteListActivity.getContext(activity), QuestionHistoryActivity.class));
    }
}
