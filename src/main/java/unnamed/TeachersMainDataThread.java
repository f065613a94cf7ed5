/*
 * Worker thread that fetches one page of the teacher list using the activity's current filter and
 * page, and stores the response on the activity. It then posts the given task to the handler, so
 * the task runs on that handler's thread.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.TeachersMainActivity;

public class TeachersMainDataThread extends Thread {
    final TeachersMainActivity activity;
    final Handler handler;
    final Runnable task;

    public TeachersMainDataThread(TeachersMainActivity activity, Handler handler, Runnable task) {
        this.activity = activity;
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void run() {
        // The filter's grade, subject, teacher type and chosen sort are read at run time, along with
        // the current page.
        TeachersMainActivity.setResponse(activity,
                ConnectionManager.getInstance().getTeachersList(0,
                  TeachersMainActivity.getFilter(activity).getGradeStr(), TeachersMainActivity.getFilter(activity).getSubjectStr(),
                  TeachersMainActivity.getFilter(activity).getTypeIndex(),
                  TeachersMainActivity.getFilter(activity).indexValues[TeachersMainActivity.getFilter(activity).getSortIndex()],
                  TeachersMainActivity.getPage(activity)));
        // Posted only after setResponse, so the task reads this page's response.
        handler.post(task);
    }
}
