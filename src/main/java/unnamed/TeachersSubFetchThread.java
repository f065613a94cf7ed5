/*
 * Background fetch for one page of a subject's teacher list. It requests teachers through
 * ConnectionManager using the activity's subject id, filter values and current page. It stores the
 * raw response on the activity and posts the runnable to the handler for handling on that thread.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.TeachersSubActivity;

public class TeachersSubFetchThread extends Thread {
    final TeachersSubActivity activity;
    final Handler handler;
    final Runnable runnable;
    final boolean refresh;

    public TeachersSubFetchThread(TeachersSubActivity activity, boolean refresh, Handler handler, Runnable runnable) {
        this.activity = activity;
        this.refresh = refresh;
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        String condition;
        // With refresh set, no grade condition is sent (null); otherwise the filter's grade string
        // narrows the request.
        if (this.refresh) {
            condition = null;
        } else {
            condition = TeachersSubActivity.getFilter(this.activity).getGradeStr();
        }
        TeachersSubActivity.setResponseJson(this.activity, ConnectionManager.getInstance().getTeachersList(TeachersSubActivity.getSubjectId(this.activity), condition, TeachersSubActivity.getFilter(this.activity).getSubjectStr(), TeachersSubActivity.getFilter(this.activity).getTypeIndex(), TeachersSubActivity.getFilter(this.activity).indexValues[TeachersSubActivity.getFilter(this.activity).getSortIndex()], TeachersSubActivity.getPage(this.activity)));
        this.handler.post(this.runnable);
    }
}
