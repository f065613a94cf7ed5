/*
 * Sends a feedback report with the user's text about a question and, when the server answers with
 * status 0, records the question locally with the value 6 in the exercise record database.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

public class QuestionReportTask extends AsyncTask<String, Integer, Integer> {
    private Question question;
    private String content;

    public QuestionReportTask(Question q, String content) {
        this.question = q;
        this.content = content;
    }

    protected Integer requestInBackground(String... strings) {
        ConnectionManager cm = ConnectionManager.getInstance();
        int type = 1;

        // The feedback type is fixed at 1 for every report this task sends.
        String result = cm.feedBackForAnswer(question, content, type);
        if (result != null) {
            return StatusDecoder.getFirstStatus(result);
        } else {
            // -1 marks a missing response, and handleResult, which acts only on 0, ignores it just
            // like any error status from the server.
            return -1;
        }
    }

    protected void handleResult(Integer result) {
        if (result == 0) {
            Context context = LeshangxueApplication.getInstance();
            ExerciseRecordDao dao = ExerciseRecordDao.getInstance(context, context.getResources().getString(R.string.database_name), UserInfo.getInstance().userID);
            dao.addQuestion(question, 6);
            // Closed right after the single insert, as AcceptAnswerTask does after its update.
            dao.close();
        }
    }

    @Override
    protected Integer doInBackground(String... params) {
        return requestInBackground(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleResult(result);
    }
}
