/*
 * Dialog button action for the favorite list that only dismisses the dialog it receives; the
 * stored activity is never read.
 */
package unnamed;

import android.app.Dialog;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;

public class FavoriteListDialogDismissListener implements CommonDialog.DialogButtonAction {

    final NewFavoriteListActivity activity;

    public FavoriteListDialogDismissListener(NewFavoriteListActivity newFavoriteListActivity) {
        this.activity = newFavoriteListActivity;
    }

    @Override
    public void onAction(Dialog dialog) {
        dialog.dismiss();
    }
}
