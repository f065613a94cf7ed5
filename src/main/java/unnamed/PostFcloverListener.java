/*
 * Once a post row's FcloverView has loaded, it calls notifyDataSetChanged so the adapter rebinds
 * every row.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.view.FcloverView;

class PostFcloverListener implements FcloverView.OnFcloverLoadListener {
    final QuestionHistoryAdapter adapter;

    PostFcloverListener(QuestionHistoryAdapter adapter) {
            this.adapter = adapter;
        }

    @Override
    public void onLoaded() {
        adapter.notifyDataSetChanged();
    }
}
