/*
 * Click handler that only closes the AlertDialog it was built with, whichever view was clicked.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener4 implements View.OnClickListener {
    final ModifyPostHelper owner;
    final AlertDialog dialog;

    DismissDialogListener4(ModifyPostHelper owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
