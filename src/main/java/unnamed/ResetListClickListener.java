package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;

/**
 * The "answered" tab: the list goes back to showing the answer page.
 */
public class ResetListClickListener implements View.OnClickListener {
    final QuestionDetailListAdapter adapter;

    public ResetListClickListener(QuestionDetailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.getViewMode() != 0) {
            QuestionDetailListAdapter.setViewMode(adapter, 0);
            QuestionDetailListAdapter.updateBottomBarFor(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}
