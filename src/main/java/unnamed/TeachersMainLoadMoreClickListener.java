/*
 * Raises the fragment's page index by one and starts a TeachersMainPageThread for that page, with
 * a progress text shown meanwhile.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * "加载更多" under the teachers list: the next page of teachers for the current filter.
 */
public class TeachersMainLoadMoreClickListener implements View.OnClickListener {
    final TeachersMainFragment fragment;

    public TeachersMainLoadMoreClickListener(TeachersMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showProgress(fragment.getResources().getString(R.string.loading_more_info));
        TeachersMainFragment.setPageIndex(fragment, TeachersMainFragment.getPageIndex(fragment) + 1);
        // The Handler is built here on the UI thread, so the page is appended there.
        new TeachersMainPageThread(fragment, new Handler()).start();
    }
}
