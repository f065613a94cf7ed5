/*
 * Swallows long presses on a question detail view; returning true marks the event handled, so no
 * further long-click handling runs.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;

public class ConsumeLongClickListener implements View.OnLongClickListener {
    final QuestionDetailListAdapter adapter;

    public ConsumeLongClickListener(QuestionDetailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
