/*
 * Playback dialog action that dismisses the dialog and then finishes the playback activity.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardPlaybackActivity;

public class ExitPlaybackListener implements CommonDialog.DialogButtonAction {
    final WhiteBoardPlaybackActivity activity;

    public ExitPlaybackListener(WhiteBoardPlaybackActivity a) {
        activity = a;
    }

    @Override
    public void onAction(Dialog cd) {
        // The dialog is dismissed before finish, so it is not left attached to a closing window.
        cd.dismiss();
        activity.finish();
    }
}
