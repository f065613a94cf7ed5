/*
 * Handles the report dialog's submit button. With a reason checked it starts SubmitReportTask and
 * then dismisses, which only unchecks boxes, so the task still reads the chosen reportContent.
 * With nothing checked it shows a short toast and leaves the dialog open.
 */
package unnamed;

import android.view.View;

class SubmitClickListener4 implements View.OnClickListener
{
    final ReportPlayerDialog dialog;

    SubmitClickListener4(ReportPlayerDialog d)
    {
        dialog = d;
    }

    @Override
    public void onClick(View clickedView)
    {
        if (dialog.hasSelection())
        {
            dialog.new SubmitReportTask().execute(new String[0]);
            dialog.dismissDialog();
        }
        else
        {
            ToastUtil2.showShort("您还没有选择任何举报理由");
        }
    }
}
