/*
 * Shows the favorites filter popup as a drop-down at the FAVORITE position and switches the filter
 * icon to its open image. This listener never sets the closed image back.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;
import com.obtezo.zuoyeshenqi.afanti.view.QuestionSquareFilterView;

public class FilterClickListener2 implements View.OnClickListener {
    final NewFavoriteListActivity activity;

    public FilterClickListener2(final NewFavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NewFavoriteListActivity.getFilterView(activity).show(QuestionSquareFilterView.PopDirection.DROP_DOWN, QuestionSquareFilterView.PopPosition.FAVORITE);
        NewFavoriteListActivity.getFilterIcon(activity).setImageResource(R.drawable.ic_filter_open);
    }
}
