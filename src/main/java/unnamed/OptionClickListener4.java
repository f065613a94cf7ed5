/*
 * Forwards a click on one reason checkbox to ReportPlayerDialog.onOptionSelected, which then
 * unchecks the other boxes.
 */
package unnamed;

import android.view.View;

class OptionClickListener4 implements View.OnClickListener
{
    final ReportPlayerDialog dialog;

    OptionClickListener4(ReportPlayerDialog d)
    {
        dialog = d;
    }

    @Override
    public void onClick(View clickedView)
    {
        dialog.onOptionSelected(clickedView);
    }
}
