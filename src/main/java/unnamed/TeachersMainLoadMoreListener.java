/*
 * Load-more button handler: it shows a loading message, advances the page by one, calls
 * loadTeachers and moves the list back to its first row.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersMainActivity;

public class TeachersMainLoadMoreListener implements View.OnClickListener {
    final TeachersMainActivity activity;

    public TeachersMainLoadMoreListener(TeachersMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgress(activity.getResources().getString(R.string.loading_more_info));
        // The page is raised before loadTeachers is called, so anything that reads it sees the
        // next page.
        TeachersMainActivity.setPage(activity, TeachersMainActivity.getPage(activity) + 1);
        activity.loadTeachers();
        TeachersMainActivity.getListView(activity).setSelection(0);
    }
}
