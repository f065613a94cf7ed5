/*
 * Confirm action of the square's submit dialog: it dismisses the dialog, submits the post, and
 * saves the SHOW_DIRECT_SUBMIT_POST_DIALOG preference as false.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionSquareActivity;

public class QuestionSquareDialogListener implements CommonDialog.DialogButtonAction
{
    final QuestionSquareActivity activity;

    public QuestionSquareDialogListener(final QuestionSquareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAction(final Dialog dialog)
    {
        dialog.dismiss();
        QuestionSquareActivity.requestSubmitPost(this.activity);
        // The flag is committed only after the submit request has been made, so later readers of
        // this preference see false.
        PrefsManager.getInstance().setBoolean("SHOW_DIRECT_SUBMIT_POST_DIALOG", false).commit();
    }
}
