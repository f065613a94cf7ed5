/*
 * Update click handler that has ReplyViewAdapter open its dialog for the bound adapter through the
 * static showDialogOf helper.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.ReplyViewAdapter;

public class ReplyAdapterUpdateClickListener implements View.OnClickListener {

    private final ReplyViewAdapter adapter;

    public ReplyAdapterUpdateClickListener(ReplyViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ReplyViewAdapter.showDialogOf(adapter);
    }

}
