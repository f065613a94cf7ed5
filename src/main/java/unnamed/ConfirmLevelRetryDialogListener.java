/*
 * Dialog button action that dismisses the dialog and then calls startAssign on the fragment with
 * the stored type; its body matches ConfirmLevelDialogListener.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardDispatchFragment;

public class ConfirmLevelRetryDialogListener implements CommonDialog.DialogButtonAction {

    final WhiteBoardDispatchFragment fragment;
    final int type;

    public ConfirmLevelRetryDialogListener(WhiteBoardDispatchFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        WhiteBoardDispatchFragment.startAssign(fragment, type);
    }

}
