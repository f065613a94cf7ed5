/*
 * Closes the AlertDialog captured at construction when the view this listener is set on is
 * clicked.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final SubmitPostHelper helper;
    final AlertDialog dialog;

    DismissDialogClickListener(SubmitPostHelper helper, AlertDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
