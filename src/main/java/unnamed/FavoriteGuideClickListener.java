/*
 * Click listener that closes the favorite guide by calling the activity's static finishGuide with
 * the stored activity, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteGuideActivity;

public class FavoriteGuideClickListener implements View.OnClickListener {

    final NewFavoriteGuideActivity activity;

    public FavoriteGuideClickListener(NewFavoriteGuideActivity newFavoriteGuideActivity) {
        this.activity = newFavoriteGuideActivity;
    }

    @Override
    public void onClick(View view) {
        NewFavoriteGuideActivity.finishGuide(this.activity);
    }
}
