/*
 * On click, calls startEditCollection on the favorites activity; the listener keeps no state and
 * does no other work.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ShowNewFavoriteActivity;

public class ShowFavoriteBackClickListener implements View.OnClickListener {

    final ShowNewFavoriteActivity activity;

    public ShowFavoriteBackClickListener(ShowNewFavoriteActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.startEditCollection();
    }
}
