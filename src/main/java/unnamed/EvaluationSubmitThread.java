/*
 * Submits the teacher evaluation in the background. It sends the training id, a fixed 1, the
 * trimmed comment text, the current rating level and the selected tag ids. It stores the server
 * response in the activity's comment field, then posts the runnable to the handler.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.EvaluationTeacherActivity;

public class EvaluationSubmitThread extends Thread {
    final Handler handler;
    final Runnable runnable;
    final EvaluationTeacherActivity activity;

    public EvaluationSubmitThread(EvaluationTeacherActivity evaluationTeacherActivity, Handler handler, Runnable runnable) {
        this.activity = evaluationTeacherActivity;
        this.handler = handler;
        this.runnable = runnable;
    }

    public void run() {
        String tags = EvaluationTeacherActivity.getTagAdapter(this.activity).getSelectedIdsString();

        // This overwrites the same field the teacher-info fetch fills; storing before the post
        // lets the posted runnable read this response.
        EvaluationTeacherActivity.setComment(this.activity, ConnectionManager.getInstance().submitTutorComment(EvaluationTeacherActivity.getTrainingId(this.activity), 1, EvaluationTeacherActivity.getCommentInput(this.activity).getEditableText().toString().trim(), EvaluationTeacherActivity.getCurrentRatingLevel(this.activity), tags));

        this.handler.post(this.runnable);
    }
}
