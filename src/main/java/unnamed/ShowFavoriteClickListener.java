/*
 * Tapping the view calls onLoadStart on the favorites activity; the listener keeps no state of its
 * own and does nothing else.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ShowNewFavoriteActivity;

// Click listener
public class ShowFavoriteClickListener implements View.OnClickListener {

    final ShowNewFavoriteActivity activity;

    public ShowFavoriteClickListener(ShowNewFavoriteActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.onLoadStart();
    }
}
