/*
 * Cancel action for the history screen's dialogs. It only dismisses the dialog and leaves the
 * activity untouched.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;

public class QuestionHistoryDismissListener implements CommonDialog.DialogButtonAction
{
    final QuestionHistoryActivity activity;

    public QuestionHistoryDismissListener(final QuestionHistoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAction(final Dialog dialog)
    {
        dialog.dismiss();
    }
}
