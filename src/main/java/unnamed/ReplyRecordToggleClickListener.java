/*
 * Click handler that stops the current recording and picks the next view state from the outcome,
 * then refreshes the list once whichever branch ran.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.ReplyViewAdapter;

public class ReplyRecordToggleClickListener implements View.OnClickListener {

    private final ReplyViewAdapter adapter;

    public ReplyRecordToggleClickListener(ReplyViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (ReplyViewAdapter.getRecorder(adapter).stopRecording()) {
            // A successful stop with a duration of 0 seconds counts as too short and goes back to
            // PREPARE with a toast instead of PLAY.
            if (ReplyViewAdapter.getAudioManager(adapter).getDurationSeconds() > 0) {
                ReplyViewAdapter.changeViewType(adapter, ReplyViewAdapter.ViewType.PLAY);
            } else {
                ToastUtil2.showShort("录音时间太短，请重新尝试。");
                ReplyViewAdapter.changeViewType(adapter, ReplyViewAdapter.ViewType.PREPARE);
            }
        } else {
            // A failed stop also returns to PREPARE so the user can record again.
            ToastUtil2.showShort("录音失败，");
            ReplyViewAdapter.changeViewType(adapter, ReplyViewAdapter.ViewType.PREPARE);
        }
        adapter.notifyDataSetChanged();
    }
}
