/*
 * Unchecks every reason box of a ReportPlayerDialog when the user cancels it, so the next showing
 * starts with nothing selected.
 */
package unnamed;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnCancelListener
{
    final ReportPlayerDialog dialog;

    CancelDialogListener2(ReportPlayerDialog d)
    {
        dialog = d;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        Logger.warn("ViewReportPlayerListener *** ", "cancel dialog ");
        dialog.clearSelections();
    }
}
