/*
 * Shows or hides the fragment's fixed filter bar on every scroll callback, judged by the index of
 * the first visible list row; scroll state changes are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * The filter bar stays on top once the list's own filter row (position 1) has scrolled away.
 */
public class TeachersMainScrollListener2 implements AbsListView.OnScrollListener {
    final TeachersMainFragment fragment;

    public TeachersMainScrollListener2(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * For example, firstVisibleItem 1 hides the bar and 2 shows it. The visibility is set on every
     * callback, even when it does not change.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The pull-to-refresh header takes position 0, so the list's own filter row is position 2;
        // from there on the bar stands in for it.
        TeachersMainFragment.getFilterLayout(fragment).setVisibility(firstVisibleItem >= 2 ? View.VISIBLE : View.GONE);
    }
}
