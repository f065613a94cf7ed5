/*
 * Click listener that only dismisses the given dialog, with no further action.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

final class DismissOnlyListener implements View.OnClickListener {
    final AlertDialog dialog;

    DismissOnlyListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
