/*
 * Recording callback that moves the reply view to PLAY when a recording finishes and back to
 * PREPARE when it fails, refreshing the list each time so the new state is drawn.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.adapter.ReplyViewAdapter;

public class ReplyPlaybackListener implements AudioRecordManager.RecordCallback {

    private final ReplyViewAdapter adapter;

    public ReplyPlaybackListener(ReplyViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRecordFinished() {
        ReplyViewAdapter.changeViewType(adapter, ReplyViewAdapter.ViewType.PLAY);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRecordFailed() {
        ReplyViewAdapter.changeViewType(adapter, ReplyViewAdapter.ViewType.PREPARE);
        adapter.notifyDataSetChanged();
    }
}
