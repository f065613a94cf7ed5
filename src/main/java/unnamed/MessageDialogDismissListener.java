/*
 * Dialog button action for the message screen that only dismisses the dialog it is given; the
 * stored activity is never read.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.MessageActivity;

public class MessageDialogDismissListener implements CommonDialog.DialogButtonAction {

    final MessageActivity activity;

    public MessageDialogDismissListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
    }
}
