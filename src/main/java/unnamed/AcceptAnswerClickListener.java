package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;

/**
 * Accepts the answer at position: it is marked best, the post solved, the server told, and the
 * list redrawn.
 */
public class AcceptAnswerClickListener implements View.OnClickListener {
    final QuestionDetailListAdapter adapter;
    final int position;

    public AcceptAnswerClickListener(QuestionDetailListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (QuestionDetailListAdapter.needsLoginCheck(adapter)
                && !com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils.checkAccountLogin(QuestionDetailListAdapter.getActivity(adapter))) {
            return;
        }
        QuestionDetailListAdapter.markAcceptedFor(adapter, position);
    }
}
