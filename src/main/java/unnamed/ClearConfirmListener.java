/*
 * Dialog action bound to one mode: it closes the dialog, then starts the fragment's ProcessingTask
 * with that mode as its only argument.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.fragment.MessagePagerFragment;

/**
 * "确定" of the message page's confirm dialog: closes it and runs the fragment's task with the
 * mode (1 delete all, 2 mark all read).
 */
public class ClearConfirmListener implements CommonDialog.DialogButtonAction {
    final MessagePagerFragment fragment;
    final int mode;

    public ClearConfirmListener(MessagePagerFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        // ProcessingTask is an inner class of the fragment, hence fragment.new. The dialog is gone
        // before the task starts.
        fragment.new ProcessingTask().execute(mode);
    }
}
