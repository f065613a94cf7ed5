package unnamed;

import com.obtezo.zuoyeshenqi.afanti.adapter.AudioEditAdapter;

/**
 * Recorder callback; both outcomes end in PLAY view so the list leaves the recording state.
 */
public class PlaybackCallback implements AudioRecordManager.RecordCallback {
    public PlaybackCallback(AudioEditAdapter adapter){ this.adapter = adapter;}
    final AudioEditAdapter adapter;

    @Override
    public void onRecordFinished() {
        AudioEditAdapter.setViewType(adapter, AudioEditAdapter.ViewType.PLAY);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRecordFailed() {
        // The failed recording is dropped and the row goes back to PREPARE, as there is nothing to
        // play.
        AudioEditAdapter.getRecorder(adapter).reset();
        AudioEditAdapter.setViewType(adapter, AudioEditAdapter.ViewType.PREPARE);
        adapter.notifyDataSetChanged();
    }
}
