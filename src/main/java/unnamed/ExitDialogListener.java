/*
 * Dialog button action that closes the seek-help screen with a success result.
 */
package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekHelpActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener {
    final SeekHelpActivity activity;

    public ExitDialogListener(SeekHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -1 is Activity.RESULT_OK. It is set before finish so the calling activity receives it,
        // with no data Intent.
        activity.setResult(-1, null);
        activity.finish();
    }
}
