/*
 * Runs after a teacher page has been fetched: it ends the progress display and the pull refresh,
 * parses the stored response and updates the adapter. A non-empty page replaces the adapter's
 * teachers on page 0 and extends them on later pages. An empty or null parse result clears the
 * list and shows a no-teacher toast on page 0, or shows a no-more-teachers toast on later pages. A
 * null response changes nothing.
 */
package unnamed;

import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.TeachersMainActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;

import java.util.List;

public class TeachersMainLoadTask implements Runnable {
    final TeachersMainActivity activity;

    public TeachersMainLoadTask(TeachersMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissProgress();
        TeachersMainActivity.getRefreshListView(activity).onRefreshComplete();
        //经服务器返回的信息
        if (TeachersMainActivity.getResponse(activity) != null) {
            TeacherHomeParser parser = new TeacherHomeParser();
            // Parsed here to test for results, then parsed again below for the adapter instead of
            // reusing this list.
            List<Teacher> list = parser.parseTeacherList(TeachersMainActivity.getResponse(activity));

            if (list != null && !list.isEmpty()) {
                // With no adapter, a non-empty page is dropped without any notice.
                if (TeachersMainActivity.getAdapter(activity) != null) {
                    // The first page replaces the adapter list; a later page is added to the
                    // earlier teachers.
                    if (TeachersMainActivity.getPage(activity) == 0) {
                        TeachersMainActivity.getAdapter(activity).teachers = parser.parseTeacherList(TeachersMainActivity.getResponse(activity));
                    } else {
                        TeachersMainActivity.getAdapter(activity).teachers.addAll(parser.parseTeacherList(TeachersMainActivity.getResponse(activity)));
                    }
                    TeachersMainActivity.getAdapter(activity).notifyDataSetChanged();
                }
            } else {
                // Example: page 2 returning nothing keeps the loaded teachers and only shows the
                // no-more toast, while page 0 clears them first.
                if (TeachersMainActivity.getPage(activity) == 0) {
                    //把原有列表清除
                    if (TeachersMainActivity.getAdapter(activity) != null && TeachersMainActivity.getAdapter(activity).teachers != null) {
                        TeachersMainActivity.getAdapter(activity).teachers.clear();
                        TeachersMainActivity.getAdapter(activity).notifyDataSetChanged();
                    }
                    Toast.makeText(TeachersMainActivity.getContext(activity), R.string.no_teacher, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TeachersMainActivity.getContext(activity), R.string.no_more_teacher, Toast.LENGTH_SHORT).show();
                }
            }
        }
        activity.dismissProgress();
    }
}
