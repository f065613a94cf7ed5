/*
 * Returns true for every group click, which marks the click as handled. The ExpandableListView
 * therefore never expands or collapses a group on a tap.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.obtezo.zuoyeshenqi.afanti.activity.ShowNewFavoriteActivity;

public class ShowFavoriteGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final ShowNewFavoriteActivity activity;

    public ShowFavoriteGroupClickListener(ShowNewFavoriteActivity act) {
        this.activity = act;
    }

    @Override
    public boolean onGroupClick(ExpandableListView listView, View view,
                                int groupPosition, long id) {
        return true;
    }
}
