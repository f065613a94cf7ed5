/*
 * Dialog button action that closes the dialog, then starts the question history screen from the
 * activity captured at construction.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;

final class GoToHistoryListener implements CommonDialog.DialogButtonAction {
    /**
     * Kept for the listener's lifetime; the intent is built from this activity and launched by it.
     */
    final BackActionBarActivity activity;

    GoToHistoryListener(BackActionBarActivity context) {
        this.activity = context;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, QuestionHistoryActivity.class));
    }
}
