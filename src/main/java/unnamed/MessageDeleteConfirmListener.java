/*
 * Confirm action for message dialogs that dismisses the dialog and then runs a new ActionTask of
 * the message activity, passing the stored action code as its only argument.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.MessageActivity;

public class MessageDeleteConfirmListener implements CommonDialog.DialogButtonAction {

    final MessageActivity activity;
    final int action;

    public MessageDeleteConfirmListener(MessageActivity messageActivity, int action) {
        this.activity = messageActivity;
        this.action = action;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        this.activity.new ActionTask().execute(new Integer[]{Integer.valueOf(this.action)});
    }
}
