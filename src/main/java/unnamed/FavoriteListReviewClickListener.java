package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.IntoReviewActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;

/**
 * Opens the review screen unless the notebook is being synchronized.
 */
public class FavoriteListReviewClickListener implements View.OnClickListener {

    final NewFavoriteListActivity activity;

    public FavoriteListReviewClickListener(NewFavoriteListActivity newFavoriteListActivity) {
        this.activity = newFavoriteListActivity;
    }

    @Override
    public void onClick(View view) {
        // Clicks while the notebook syncs are dropped.
        if (!CollectionDao.getInstance().isSynchronizing()) {
            this.activity.startActivity(new Intent(NewFavoriteListActivity.getContext(this.activity), IntoReviewActivity.class));
        }
    }
}
