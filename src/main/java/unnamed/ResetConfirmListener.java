/*
 * Dialog action that sets the adapter's audio duration to 0 and its file path to null, returns the
 * view type to PREPARE, redraws, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.adapter.AudioEditAdapter;

public class ResetConfirmListener implements CommonDialog.DialogButtonAction {

    public ResetConfirmListener(AudioEditAdapter adapter) { this.adapter = adapter;}
    final AudioEditAdapter adapter;

    @Override
    public void onAction(Dialog dialog) {
        AudioEditAdapter.getAudio(adapter).setDuration(0);
        AudioEditAdapter.getAudio(adapter).setFilePath(null);
        AudioEditAdapter.setViewType(adapter, AudioEditAdapter.ViewType.PREPARE);
        adapter.notifyDataSetChanged();
        // Dismissal comes last, after the adapter state and redraw are already updated.
        dialog.dismiss();
    }
}
