/*
 * Appends one more page to the teachers list. run() fetches, on this thread, the page named by the
 * fragment's page index, and AppendTask, posted to the handler, parses the reply and adds the
 * teachers to the adapter's list. When nothing can be added, it undoes the page increment made
 * before the thread started.
 */
package unnamed;

import android.os.Handler;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches one more page of teachers off the UI thread and adds it to the list on the handler's
 * thread.
 */
public class TeachersMainPageThread extends Thread {
    final TeachersMainFragment fragment;
    final Handler handler;

    public TeachersMainPageThread(TeachersMainFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        TeacherFilter filter = TeachersMainFragment.getTeacherFilter(fragment);
        // The first argument is fixed at 0. The page index is read now, so it must be raised
        // before this thread starts.
        String response = ConnectionManager.getInstance().getTeachersList(0,
                TeachersMainFragment.getNormalizedGrade(fragment), filter.getSubjectStr(),
                filter.getTypeIndex(), filter.indexValues[filter.getSortIndex()],
                TeachersMainFragment.getPageIndex(fragment));
        handler.post(new AppendTask(response));
    }

    class AppendTask implements Runnable {
        final String response;

        AppendTask(String response) {
            this.response = response;
        }

        @Override
        public void run() {
            fragment.dismissProgress();
            if (fragment.getActivity() == null) {
                return;
            }
            List<Teacher> more = response == null ? null : new TeacherHomeParser().parseTeacherList(response);
            TeachersListAdapter adapter = TeachersMainFragment.getTeacherAdapter(fragment);
            // For example, with the page index at 3 after the click, an empty page sets it back to
            // 2, so the next tap asks for page 3 again.
            if (more == null || more.isEmpty() || adapter == null) {
                // The page is asked for again next time.
                TeachersMainFragment.setPageIndex(fragment, TeachersMainFragment.getPageIndex(fragment) - 1);
                Toast.makeText(fragment.getActivity(), R.string.no_more_teacher, Toast.LENGTH_SHORT).show();
                return;
            }
            // The adapter's list may not exist yet; it is created here so addAll has a target, and
            // notifyDataSetChanged redraws the rows.
            if (adapter.teachers == null) {
                adapter.teachers = new ArrayList<Teacher>();
            }
            adapter.teachers.addAll(more);
            adapter.notifyDataSetChanged();
        }
    }
}
