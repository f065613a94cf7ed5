/*
 * Handles a tap on a question-history row. In select mode it only toggles the row's checkbox
 * selection; otherwise it reads the question's status code and either resubmits the question,
 * re-queues it for an answer, or opens the detail screen. The local question database is opened
 * for each tap outside select mode and closed on every branch.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti.network.http.volley.RequestTracer;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

class StatusCheckBoxClickListener implements View.OnClickListener {
    final QuestionHistoryAdapter adapter;
    final CheckBox checkBox;
    final int position;
    final SearchResultItem item;

    StatusCheckBoxClickListener(QuestionHistoryAdapter adapter, CheckBox checkBox, int position, SearchResultItem item) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Select mode short-circuits everything else: no database is opened and no screen is
        // launched.
        if (adapter.selectMode) {
            adapter.toggleSelection(checkBox, position);
        } else {
            Intent intent = new Intent();
            // The cast requires every item tapped outside select mode to be a Question; any other
            // SearchResultItem throws ClassCastException here.
            Question q = (Question) item;
            ExerciseRecordDao dao = ExerciseRecordDao.open(adapter.activity, adapter.activity.getResources().getString(R.string.my_question_db_name), UserInfo.getInstance().userID);
            int qStatus = q.getStatusInfo().questionStatus;
            // A visible status marker is dismissed before branching, so it clears even when the
            // tap resubmits the question.
            if (item.getStatus().getVisibility() == View.VISIBLE) {
                adapter.dismissRedPoint(position);
            }
            System.out.println("qStatus:" + qStatus);
            // Status -1 resubmits: the status becomes -2, the record is saved with argument 2, the
            // click is traced, an ImageSearchSubmitter is started and registered in QuestionCache
            // with the question, and the list redraws to show the new status.
            if (qStatus == -1) {
                // submit the question again
                q.updateStatus(-2);
                dao.addQuestion(q, 2);
                dao.close();
                RequestTracer.trackClick(RequestTracer.EXPLAIN.SUBMIT, null, "question_history");
                ImageSearchSubmitter searchSubmitter = new ImageSearchSubmitter(q);
                searchSubmitter.start();
                QuestionCache.addUploadQuestion(q, searchSubmitter);
                adapter.notifyDataSetChanged();
                dao.close();
                v.setEnabled(true);
            } else if (qStatus == 3) {
                q.updateStatus(0);
                dao.addQuestion(q, 2);
                dao.close();
                QuestionCache.addAnswerQuestion(q);

                adapter.notifyDataSetChanged();
                dao.close();
                v.setEnabled(true);
            } else {
                dao.close();
                // Both branches open QuestionDetailActivity with FROM_WHERE 19 and request code
                // 10; only statuses other than -2 and 0 also pass the question text as
                // CLIENT_NAME.
                if (qStatus != -2 && qStatus != 0) {
                    intent.setClass(adapter.activity, QuestionDetailActivity.class);
                    intent.putExtra("CLIENT_NAME", q.getQuestionText());
                    intent.putExtra("QUESTION", q);
                    intent.putExtra("FROM_WHERE", 19);
                    adapter.activity.startActivityForResult(intent, 10);
                } else {
                    intent.setClass(adapter.activity, QuestionDetailActivity.class);
                    intent.putExtra("QUESTION", q);
                    intent.putExtra("FROM_WHERE", 19);
                    adapter.activity.startActivityForResult(intent, 10);
                }
            }
        }
    }
}
