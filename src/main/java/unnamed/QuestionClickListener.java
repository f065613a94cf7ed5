/*
 * Handles a tap on a resolved-question row of QuestionHistoryAdapter. In select mode it toggles
 * that row's check box and the shared selection count. Otherwise it clears the row's red point
 * when its status is visible, then opens QuestionDetailActivity with the item and waits for a
 * result under DETAIL_REQUEST_CODE.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Question;

class QuestionClickListener implements View.OnClickListener {
    final QuestionHistoryAdapter adapter;
    final CheckBox checkBox;
    final int position;

    final SearchResultItem question;

    QuestionClickListener(QuestionHistoryAdapter adapter, CheckBox checkBox, int index, SearchResultItem simpleQuestion) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = index;
        this.question = simpleQuestion;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectMode) {
            //该cell多选
            //remember the change of checkbox's state
            adapter.toggleSelection(checkBox, position);

        } else {
            //进入详情解答
            if (question.getStatus().getVisibility() == View.VISIBLE) {
                adapter.dismissRedPoint(position);
            }
            Intent intent = new Intent(adapter.activity, QuestionDetailActivity.class);
            // The item is sent as a Question, so the row must hold one; any other type throws
            // ClassCastException at this cast.
            intent.putExtra("QUESTION", (Question) question);
            intent.putExtra("FROM_WHERE", 19);
            adapter.activity.startActivityForResult(intent, QuestionHistoryAdapter.DETAIL_REQUEST_CODE);
        }
    }
}
