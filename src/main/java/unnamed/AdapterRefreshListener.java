/*
 * Bridges an FcloverView load callback to a list adapter: when loading finishes, the adapter is
 * told its data changed so the list redraws.
 */
package unnamed;

import android.widget.BaseAdapter;

import com.obtezo.zuoyeshenqi.afanti.view.FcloverView;

final class AdapterRefreshListener
implements FcloverView.OnFcloverLoadListener {
    final BaseAdapter adapter;

    AdapterRefreshListener(BaseAdapter baseAdapter) {
        this.adapter = baseAdapter;
    }

    @Override
    public void onLoaded() {
        this.adapter.notifyDataSetChanged();
    }
}
