/*
 * Runs on the UI thread after a sub-list page fetch. It hides the loading indicators and merges
 * the parsed page into the list. If no adapter exists yet, a TeacherAdapter is created and
 * attached; otherwise a page 0 result replaces its data and a higher page is appended. The empty
 * view is shown whenever the adapter ends up with no rows.
 */
package unnamed;

import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersSubActivity;

public class TeachersSubUpdateRunnable implements Runnable {
    final TeachersSubActivity activity;

    public TeachersSubUpdateRunnable(TeachersSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TeachersSubActivity.getLoadingView(this.activity).hide();
        this.activity.dismissProgress();
        if (TeachersSubActivity.getResponseJson(this.activity) != null) {
            TeachersSubActivity.setLoading(this.activity, Boolean.valueOf(false));
            TeacherHomeParser parser = new TeacherHomeParser();
            TeachersSubActivity.setTeachers(this.activity, parser.parseTeacherList(TeachersSubActivity.getResponseJson(this.activity)));
            // A null or empty result past page 0 means paging has run out, so a short toast is
            // shown; the adapter is still updated below.
            if ((TeachersSubActivity.getTeachers(this.activity) == null || TeachersSubActivity.getTeachers(this.activity).isEmpty()) && TeachersSubActivity.getPage(this.activity) != 0) {
                Toast.makeText(TeachersSubActivity.getContext(this.activity), R.string.no_more_teachers, 0).show();
            }
            if (TeachersSubActivity.getAdapter(this.activity) == null) {
                TeachersSubActivity.setAdapter(this.activity, new TeacherAdapter(TeachersSubActivity.getContext(this.activity), TeachersSubActivity.getTeachers(this.activity)));
                TeachersSubActivity.getAdapter(this.activity).setListener(this.activity.new TeacherSubListener());
                TeachersSubActivity.getListView(this.activity).setAdapter(TeachersSubActivity.getAdapter(this.activity));
            } else if (TeachersSubActivity.getPage(this.activity) == 0) {
                TeachersSubActivity.getAdapter(this.activity).teachers = TeachersSubActivity.getTeachers(this.activity);
                TeachersSubActivity.getAdapter(this.activity).notifyDataSetChanged();
            } else if (!(TeachersSubActivity.getAdapter(this.activity).teachers == null || TeachersSubActivity.getTeachers(this.activity) == null)) {
                TeachersSubActivity.getAdapter(this.activity).teachers.addAll(TeachersSubActivity.getTeachers(this.activity));
                TeachersSubActivity.getAdapter(this.activity).notifyDataSetChanged();
            }
            // 8 and 0 are View.GONE and View.VISIBLE, so the empty view hides once at least one
            // row exists.
            TeachersSubActivity.getEmptyView(this.activity).setVisibility(TeachersSubActivity.getAdapter(this.activity).getCount() > 0 ? 8 : 0);
        } else {
            // A null response skips every list change and only sets the loading flag to true.
            TeachersSubActivity.setLoading(this.activity, Boolean.valueOf(true));
        }
    }
}
