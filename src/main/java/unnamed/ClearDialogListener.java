/*
 * Dialog button action that clears the activity's dialog field and then dismisses the dialog it
 * was given.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

public class ClearDialogListener implements CommonDialog.DialogButtonAction {
    final WhiteBoardBaseActivity activity;

    public ClearDialogListener(WhiteBoardBaseActivity a) {
        activity=a;
    }

    @Override
    public void onAction(Dialog cd) {
        // Cleared before dismissing, so the activity no longer holds a reference to the closed
        // dialog.
        activity.dialog=null;
        cd.dismiss();
    }
}
