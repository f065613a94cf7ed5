/*
 * Click listener for the option dialog's start button: it closes the dialog, then passes the
 * stored index as the first value and 0 as the second to the option listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

final class OptionClickListener3 implements View.OnClickListener {
    final AlertDialog dialog;
    final DialogHelper.OptionSelectListener listener;
    final int index;

    OptionClickListener3(AlertDialog dialog, DialogHelper.OptionSelectListener listener, int index) {
        this.dialog = dialog;
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.listener.onOptionSelected(this.index, 0);
    }
}
