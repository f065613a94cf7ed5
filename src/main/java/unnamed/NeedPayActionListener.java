/*
 * Click listener for the need-pay dialog's button. It closes the dialog first, then uses action to
 * choose: 1 opens the consumption details parsed from data, 2 writes a log, and any other value
 * does nothing more.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

final class NeedPayActionListener implements View.OnClickListener {
    final AlertDialog dialog;
    final int action;
    final Context context;
    final String data;

    NeedPayActionListener(AlertDialog dialog, int action, Context context, String data) {
        this.dialog = dialog;
        this.action = action;
        this.context = context;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        if (this.action == 1)
            DialogHelper.NeedPayDialog.gotoDetail(this.context, this.data);

        if (this.action == 2) {
            DialogHelper.NeedPayDialog.logDetailRequest(this.context, this.data);
        }
    }

}
