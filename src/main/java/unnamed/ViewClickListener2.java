/*
 * Forwards a click on any view to a DialogActionListener's onViewAction, passing the captured
 * dialog and the clicked view; a null listener makes the click a no-op.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

final class ViewClickListener2 implements View.OnClickListener{

    final TeacherDialogHelper.DialogActionListener listener;
    final AlertDialog dialog;

    ViewClickListener2(TeacherDialogHelper.DialogActionListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(listener != null) listener.onViewAction(dialog , v);
    }
}
