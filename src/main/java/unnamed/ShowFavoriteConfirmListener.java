/*
 * On the dialog's confirm button, creates a DeleteCollectionTask bound to the activity and
 * executes it. The task is an inner class, hence activity.new, and a fresh task is built on each
 * click.
 */
package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.ShowNewFavoriteActivity;

public class ShowFavoriteConfirmListener implements DialogInterface.OnClickListener {

    final ShowNewFavoriteActivity activity;

    public ShowFavoriteConfirmListener(ShowNewFavoriteActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.new DeleteCollectionTask().execute();
    }
}
