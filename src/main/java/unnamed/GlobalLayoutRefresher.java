/*
 * Forwards every global layout pass of the view tree to the question detail adapter's layout
 * target, and skips the pass when no target is set.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;

public class GlobalLayoutRefresher implements ViewTreeObserver.OnGlobalLayoutListener {
    final QuestionDetailListAdapter adapter;

    public GlobalLayoutRefresher(QuestionDetailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onGlobalLayout() {
        if (QuestionDetailListAdapter.getLayoutTarget(this.adapter) != null) {
            QuestionDetailListAdapter.getLayoutTarget(this.adapter).onGlobalLayoutChanged();
        }
    }
}
