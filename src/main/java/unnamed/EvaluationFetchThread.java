/*
 * Fetches the teacher's info in the background for the activity's user id. The raw response is
 * stored in the activity's shared comment field, and only then is the given runnable posted to the
 * handler, so the runnable reads the new value.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.EvaluationTeacherActivity;

public class EvaluationFetchThread extends Thread {
    final Handler handler;
    final Runnable runnable;
    final EvaluationTeacherActivity activity;

    public EvaluationFetchThread(EvaluationTeacherActivity evaluationTeacherActivity, Handler handler, Runnable runnable) {
        this.activity = evaluationTeacherActivity;
        this.handler = handler;
        this.runnable = runnable;
    }

    public void run() {
        EvaluationTeacherActivity.setComment(this.activity, ConnectionManager.getInstance().getTeacherInfo(EvaluationTeacherActivity.getUserId(this.activity)));
        this.handler.post(this.runnable);
    }
}
