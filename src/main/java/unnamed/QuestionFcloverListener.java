/*
 * Calls notifyDataSetChanged on the history adapter when a resolved-question row's FcloverView
 * finishes loading, so every row is bound again.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.view.FcloverView;

class QuestionFcloverListener implements FcloverView.OnFcloverLoadListener {
    final QuestionHistoryAdapter adapter;

    QuestionFcloverListener(QuestionHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoaded() {
        adapter.notifyDataSetChanged();
    }
}
