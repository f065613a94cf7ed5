/*
 * Dialog button action for the seek-help screen that runs no code of its own when pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekHelpActivity;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    final SeekHelpActivity activity;

    public NoOpDialogListener(SeekHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
