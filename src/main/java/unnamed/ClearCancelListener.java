/*
 * Dialog action for the cancel button: onAction dismisses the dialog it is given and nothing more.
 * The fragment is stored but not used here.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.fragment.MessagePagerFragment;

/**
 * "取消" of the message page's confirm dialog: only closes it.
 */
public class ClearCancelListener implements CommonDialog.DialogButtonAction {
    final MessagePagerFragment fragment;

    public ClearCancelListener(MessagePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
    }
}
