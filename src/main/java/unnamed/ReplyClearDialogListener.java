/*
 * Dialog action that discards a recording: it zeroes the audio duration, clears the file path,
 * returns the view to PREPARE, refreshes the list, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.adapter.ReplyViewAdapter;

public class ReplyClearDialogListener implements CommonDialog.DialogButtonAction {

    private final ReplyViewAdapter adapter;

    public ReplyClearDialogListener(ReplyViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAction(Dialog dialog) {
        ReplyViewAdapter.getAudioManager(adapter).setDuration(0);
        ReplyViewAdapter.getAudioManager(adapter).setFilePath(null);
        ReplyViewAdapter.changeViewType(adapter, ReplyViewAdapter.ViewType.PREPARE);
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
