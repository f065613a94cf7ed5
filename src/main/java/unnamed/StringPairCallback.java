/*
 * Filter listener for the favorites list. Its onFilterSelected ignores both filter values, so a
 * choice made through it changes nothing.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;

public class StringPairCallback implements FavoriteListFilterView.FilterListener {
    final NewFavoriteListActivity activity;

    public StringPairCallback(final NewFavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(String primaryFilter, String secondaryFilter) {
    }
}
