/*
 * Logs an analytics event and folds the action menu if it is expanded. It then starts the
 * add-favorite screen for a result, so the outcome returns to NewFavoriteListActivity under
 * request code 26480.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.AddNewFavoriteActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;

public class AddFavoriteClickListener implements View.OnClickListener {
    final NewFavoriteListActivity activity;

    public AddFavoriteClickListener(final NewFavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtils.trackEventByResId(R.string.event_favorites_add_bookmarks, activity);
        if (NewFavoriteListActivity.getActionMenu(activity).isExpanded()) {
            NewFavoriteListActivity.getActionMenu(activity).collapse();
        }
        activity.startActivityForResult(new Intent(NewFavoriteListActivity.getContext(activity), AddNewFavoriteActivity.class), 26480);
    }
}
