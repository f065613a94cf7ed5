package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;

/**
 * Picks the answer at position as the one to reply to and opens the reply input for it.
 */
public class AcceptAndRefreshClickListener implements View.OnClickListener {
    final QuestionDetailListAdapter adapter;
    final int position;

    public AcceptAndRefreshClickListener(QuestionDetailListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!QuestionDetailListAdapter.isReplyEnabled(adapter)) {
            return;
        }
        QuestionDetailListAdapter.setSelectedIndex(adapter, position);
        QuestionDetailListAdapter.openReplyInputFor(adapter);
    }
}
