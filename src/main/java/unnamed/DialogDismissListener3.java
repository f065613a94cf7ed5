/*
 * Dialog click listener that closes the clicked dialog with dismiss, the same for every button
 * index passed as which.
 */
package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;

public class DialogDismissListener3 implements DialogInterface.OnClickListener {
    final BackActionBarActivity activity;

    public DialogDismissListener3(BackActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
