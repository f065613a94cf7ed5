/*
 * Forwards a dialog button click to a DialogActionListener's onButtonAction with the dialog and
 * button captured at construction; with a null listener the click does nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

final class ButtonClickListener implements View.OnClickListener {
    final TeacherDialogHelper.DialogActionListener listener;
    final AlertDialog dialog;
    final Button button;

    ButtonClickListener(TeacherDialogHelper.DialogActionListener listener, AlertDialog dialog, Button button) {
        this.listener = listener;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if(listener != null) listener.onButtonAction(dialog , button);
    }
}
