/*
 * Stops recording and chooses the next view type. PLAY requires both a successful stopRecording
 * and a positive getDurationSeconds. A zero duration or a failed stop falls back to PREPARE with
 * its own short toast. On every path the final notifyDataSetChanged redraws the rows.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.adapter.AudioEditAdapter;

public class RecordStopClickListener implements View.OnClickListener {
    public RecordStopClickListener(AudioEditAdapter adapter){ this.adapter = adapter;}
    final AudioEditAdapter adapter;

    @Override
    public void onClick(View view) {
        if (AudioEditAdapter.getRecorder(adapter).stopRecording()) {
            if (AudioEditAdapter.getAudio(adapter).getDurationSeconds() > 0) {
                AudioEditAdapter.setViewType(adapter, AudioEditAdapter.ViewType.PLAY);
            } else {
                ToastUtil2.showShort("录音时间太短，请重新尝试。");
                AudioEditAdapter.setViewType(adapter, AudioEditAdapter.ViewType.PREPARE);
            }
        } else {
            ToastUtil2.showShort("录音失败.");
            AudioEditAdapter.setViewType(adapter, AudioEditAdapter.ViewType.PREPARE);
        }
        adapter.notifyDataSetChanged();
    }
}
