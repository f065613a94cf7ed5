/*
 * Redraws the adapter's list when an FcloverView reports that loading has finished, by calling
 * notifyDataSetChanged so the visible rows are rebound.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;
import com.obtezo.zuoyeshenqi.afanti.view.FcloverView;

public class FcloverRefreshListener implements FcloverView.OnFcloverLoadListener {
    final QuestionSquareListAdapter adapter;

    public FcloverRefreshListener(QuestionSquareListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoaded() {
        adapter.notifyDataSetChanged();
    }
}
