/*
 * Submit click handler that passes the bound adapter's audio manager to the adapter's listener
 * through onAudioReady.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.ReplyViewAdapter;

public class ReplySubmitClickListener implements View.OnClickListener {

    private final ReplyViewAdapter adapter;

    public ReplySubmitClickListener(ReplyViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ReplyViewAdapter.getListener(adapter).onAudioReady(ReplyViewAdapter.getAudioManager(adapter));
    }
}
