/*
 * Dialog button action that only dismisses the dialog it is given.
 */
package unnamed;

import android.app.Dialog;

final class DismissListener2 implements CommonDialog.DialogButtonAction {
    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
    }
}
