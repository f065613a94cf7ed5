/*
 * Restarts a failed question upload from the detail list. The static retryUpload marks the
 * adapter's question with status -2, saves it to the exercise record store, registers and starts a
 * new ImageSearchSubmitter, and then refreshes the list. onClick only delegates, so other code can
 * retry without a view.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

/**
 * "上传失败，点击重新上传": the question is stored as uploading again and a new upload starts,
 * whose progress the status row then shows.
 */
public class UploadFailureClickListener implements View.OnClickListener {
    final QuestionDetailListAdapter adapter;

    public UploadFailureClickListener(QuestionDetailListAdapter adapter) {
        this.adapter = adapter;
    }

    static void retryUpload(QuestionDetailListAdapter adapter) {
        Question question = QuestionDetailListAdapter.getQuestion(adapter);
        // With no question held by the adapter there is nothing to retry, and the list is left as
        // it is.
        if (question == null) {
            return;
        }
        question.updateStatus(-2);
        ExerciseRecordDao dao = ExerciseRecordDao.getInstance(LeshangxueApplication.getInstance(), "video_storage",
                UserInfo.getInstance().userID);
        // The record store is opened per call for the signed-in user's id, so the saved row
        // belongs to that user.
        dao.addQuestion(question, 2);
        ImageSearchSubmitter submitter = new ImageSearchSubmitter(question);
        // The submitter is registered in QuestionCache before start(), so the cache holds it from
        // the thread's first step.
        QuestionCache.addUploadQuestion(question, submitter);
        submitter.start();
        // The network state is reset and the whole list redrawn so the failure row gives way to
        // progress.
        adapter.setNetworkState(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        retryUpload(adapter);
    }
}
