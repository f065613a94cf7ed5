/*
 * Dialog click handler with an empty body: choosing this button changes nothing and leaves any
 * dismissal to the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.obtezo.zuoyeshenqi.afanti.activity.ShowNewFavoriteActivity;

public class ShowFavoriteCancelListener implements DialogInterface.OnClickListener {

    final ShowNewFavoriteActivity activity;

    public ShowFavoriteCancelListener(ShowNewFavoriteActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
