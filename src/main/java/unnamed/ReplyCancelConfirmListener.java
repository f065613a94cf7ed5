/*
 * A CommonDialog.DialogButtonAction built around a ReplyView; onAction closes only the dialog it
 * is handed and leaves every piece of reply state as it was.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.view.ReplyView;

/**
 * Dismisses the dialog without further action.
 */
public class ReplyCancelConfirmListener implements CommonDialog.DialogButtonAction {

    final ReplyView replyView;

    public ReplyCancelConfirmListener(ReplyView view) {
        this.replyView = view;
    }

    @Override
    public void onAction(Dialog confirmDialog) {
        confirmDialog.dismiss();
    }

}
