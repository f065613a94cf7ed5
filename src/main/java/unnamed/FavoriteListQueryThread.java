/*
 * Background thread whose only work is calling the activity's static checkUploadStatusStatic, so
 * that check runs off the thread that starts it.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;

public class FavoriteListQueryThread extends Thread {

    final NewFavoriteListActivity activity;

    public FavoriteListQueryThread(NewFavoriteListActivity newFavoriteListActivity) {
        this.activity = newFavoriteListActivity;
    }

    @Override
    public void run() {
        NewFavoriteListActivity.checkUploadStatusStatic(this.activity);
    }
}
