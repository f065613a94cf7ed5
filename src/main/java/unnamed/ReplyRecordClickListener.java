/*
 * Click handler that switches the reply view into RECORDING and refreshes the list so the
 * recording layout is drawn.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.ReplyViewAdapter;

public class ReplyRecordClickListener implements View.OnClickListener {

    private final ReplyViewAdapter adapter;

    public ReplyRecordClickListener(ReplyViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ReplyViewAdapter.changeViewType(adapter, ReplyViewAdapter.ViewType.RECORDING);
        adapter.notifyDataSetChanged();
    }
}
