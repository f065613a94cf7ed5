/*
 * Puts a QuestionDetailListAdapter into reply mode when the view is clicked. If the adapter's view
 * mode is already 1, the click does nothing.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;

/**
 * The discussion tab: the list switches to the replies under the post.
 */
public class ExpandHeaderClickListener implements View.OnClickListener {
    final QuestionDetailListAdapter adapter;

    public ExpandHeaderClickListener(QuestionDetailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.getViewMode() != 1) {
            QuestionDetailListAdapter.showReplyMode(adapter);
        }
    }
}
