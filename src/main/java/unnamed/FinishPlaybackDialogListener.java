/*
 * Playback dialog action that dismisses the dialog and then finishes the playback activity.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardPlaybackActivity;

public class FinishPlaybackDialogListener implements CommonDialog.DialogButtonAction {
    final WhiteBoardPlaybackActivity activity;

    public FinishPlaybackDialogListener(WhiteBoardPlaybackActivity a) {
        activity = a;
    }

    @Override
    public void onAction(Dialog cd) {
        // The dialog is dismissed first, so it is not left attached to the finishing activity's
        // window.
        cd.dismiss();
        activity.finish();
    }
}
