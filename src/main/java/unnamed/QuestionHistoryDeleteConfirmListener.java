/*
 * Confirm action of the delete dialog: it closes the dialog, then starts a new instance of the
 * activity's inner DeleteTask.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;

public class QuestionHistoryDeleteConfirmListener implements CommonDialog.DialogButtonAction
{
    final QuestionHistoryActivity activity;

    public QuestionHistoryDeleteConfirmListener(final QuestionHistoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAction(final Dialog dialog)
    {
        dialog.dismiss();
        // A fresh task object is built on each confirmation.
        this.activity.new DeleteTask().execute();
    }
}
