/*
 * Uses scroll events to show the floating add-favorite layout once the top bar has scrolled away,
 * and to load the next page from the local database when the list end is visible. queryPage fills
 * the activity's page buffer and returns the next offset. An offset of -1 stops further loads.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

public class FavoriteScrollListener implements AbsListView.OnScrollListener {
    final NewFavoriteListActivity activity;
    final View topBar;

    public FavoriteScrollListener(final NewFavoriteListActivity activity, final View topBar) {
        this.activity = activity;
        this.topBar = topBar;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only while the first row is at the top does its top position measure the scroll.
        // getChildAt(0) is null before any child is laid out.
        if (firstVisibleItem == 0 && absListView.getChildAt(0) != null) {
            // Example: with a 300-pixel top bar and a 100-pixel action bar, the layout appears
            // once the first row has moved more than 200 pixels up.
            if (-absListView.getChildAt(0).getTop() > topBar.getHeight() - activity.getActionBarHeight()) {
                activity.findViewById(R.id.add_favorite_layout).setVisibility(View.VISIBLE);
            } else {
                activity.findViewById(R.id.add_favorite_layout).setVisibility(View.GONE);
            }
        }

        // Requiring firstVisibleItem != 0 stops a list that fits on one screen from reloading on
        // every scroll event.
        if (firstVisibleItem != 0 && (firstVisibleItem + visibleItemCount >= totalItemCount) && NewFavoriteListActivity.getOffset(activity) != -1) {
            // load the next page from the local database and append it to the list
            NewFavoriteListActivity.setOffset(activity, ExerciseRecordDao.open(LeshangxueApplication.getInstance(), activity.getResources()
                            .getString(R.string.database_name),
                  UserInfo.getInstance().getUserId())
                  .queryPage(NewFavoriteListActivity.getOffset(activity), NewFavoriteListActivity.getPageSize(activity), NewFavoriteListActivity.getPageBuffer(activity), NewFavoriteListActivity.getFilterPrimary(activity), NewFavoriteListActivity.getFilterSecondary(activity)));
            // The buffer is appended even when the returned offset is -1, so the last page still
            // reaches the list.
            NewFavoriteListActivity.getFavoriteList(activity).addAll(NewFavoriteListActivity.getPageBuffer(activity));
            NewFavoriteListActivity.getAdapter(activity).notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
