/*
 * Dialog button action that only dismisses the dialog; the fragment passed in is stored but
 * onAction never reads it.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardDispatchFragment;

public class DismissDialogListener3 implements CommonDialog.DialogButtonAction {

    final WhiteBoardDispatchFragment fragment;

    public DismissDialogListener3(WhiteBoardDispatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
    }

}
