/*
 * Background fetch for the teachers home screen. run records the tracer's begin event, then makes
 * one blocking request through ConnectionManager built from the activity's current filter and grid
 * column count. It stores the raw response on the activity and posts the given runnable to the
 * handler, so the response is consumed on that handler's thread.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.TeachersMainActivity;
import com.obtezo.zuoyeshenqi.afanti.network.http.volley.RequestTracer;

public class TeachersMainFetchThread extends Thread {
    final TeachersMainActivity activity;
    final Handler handler;
    final Runnable runnable;

    public TeachersMainFetchThread(TeachersMainActivity activity, Handler uIHandler, Runnable runnable) {
        this.activity = activity;
        this.handler = uIHandler;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        RequestTracer.trackBegin(RequestTracer.EXPLAIN.COACH, this.activity);
        // The sort value sent is the entry of indexValues at the filter's sort index, not the
        // index itself. The response is stored even when it is null, and the posted runnable
        // checks for that.
        TeachersMainActivity.setHomeJson(this.activity, ConnectionManager.getInstance().getMixTeachersQuestion(TeachersMainActivity.getFilter(this.activity).getGradeStr(), TeachersMainActivity.getGridColumns(this.activity), TeachersMainActivity.getFilter(this.activity).getSubjectStr(), TeachersMainActivity.getFilter(this.activity).getTypeIndex(), TeachersMainActivity.getFilter(this.activity).indexValues[TeachersMainActivity.getFilter(this.activity).getSortIndex()]));
        this.handler.post(this.runnable);
    }
}
