/*
 * Tracks on each scroll whether the whole teacher list fits on screen. It shows the back-to-top
 * view once the first visible item is at index 2 or later and hides it (invisible) otherwise.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.obtezo.zuoyeshenqi.afanti.activity.TeachersMainActivity;

public class TeachersMainScrollListener implements AbsListView.OnScrollListener {
    final TeachersMainActivity activity;

    public TeachersMainScrollListener(TeachersMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) { }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reset on every scroll, so the flag is true only while every item is visible and the
        // first visible index is below 2, for example 5 visible of 5.
        TeachersMainActivity.setListFitsScreen(activity, false);
        if (firstVisibleItem >= 2) {
            TeachersMainActivity.getBackToTopView(activity).setVisibility(View.VISIBLE);
        } else if (visibleItemCount == totalItemCount) {
            TeachersMainActivity.setListFitsScreen(activity, true);
            TeachersMainActivity.getBackToTopView(activity).setVisibility(View.INVISIBLE);
        } else {
            TeachersMainActivity.getBackToTopView(activity).setVisibility(View.INVISIBLE);
        }
    }
}
