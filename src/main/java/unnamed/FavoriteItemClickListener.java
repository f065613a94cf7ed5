/*
 * Opens a screen for the tapped row of the favorites list. List positions count the header views
 * first, so the position is shifted by the header count before indexing the favorite list. Taps on
 * headers can retry a failed upload. The item's askable type picks the target: type 0 opens the
 * favorite viewer for a result, types 1 and 2 open question detail, and other types do nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti.activity.NewFavoriteListActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ShowNewFavoriteActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Collection;
import com.obtezo.zuoyeshenqi.afanti.view.TopTip;

public class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final NewFavoriteListActivity activity;

    public FavoriteItemClickListener(final NewFavoriteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions below the header count are header rows, not favorites. Only the header at
        // position 1 acts, and only while the top tip shows UPLOAD_FAILED.
        if (position < NewFavoriteListActivity.getListView(activity).getHeaderViewsCount()) {
            if (position == 1) {
                if (NewFavoriteListActivity.getTopTip(activity).getNowStatus() == TopTip.NowStatus.UPLOAD_FAILED) {
                    NewFavoriteListActivity.startUploadPendingStatic(activity);
                }
            }
            return;
        }
        // An empty list returns here, so the get() below never runs on it.
        if (NewFavoriteListActivity.getFavoriteList(activity).size() == 0) {
            return;
        }
        // Example: with 2 header views, position 2 opens element 0 and position 5 opens element 3.
        final Collection collection = NewFavoriteListActivity.getFavoriteList(activity).get(position - NewFavoriteListActivity.getListView(activity).getHeaderViewsCount());
        Intent intent;
        switch (collection.getAskableType()) {
            case 0:
                // The whole collection goes under "COLLECTION", and the result comes back under
                // request code 26624.
                intent = new Intent(NewFavoriteListActivity.getContext(activity), ShowNewFavoriteActivity.class).putExtra("COLLECTION", collection);
                activity.startActivityForResult(intent, 26624);
                break;
            case 1:
                intent = new Intent(NewFavoriteListActivity.getContext(activity), QuestionDetailActivity.class);
                // FROM_WHERE 18 is always sent. QUESTION and POST are added only when non-null, so
                // the receiver may get either, both or neither. Type 2 below builds the same
                // intent.
                intent.putExtra("FROM_WHERE", 18);
                if (collection.getQuestion() != null) {
                    intent.putExtra("QUESTION", collection.getQuestion());
                }
                if (collection.getPost() != null) {
                    intent.putExtra("POST", collection.getPost());
                }
                activity.startActivity(intent);
                break;
            case 2:
                intent = new Intent(NewFavoriteListActivity.getContext(activity), QuestionDetailActivity.class);
                intent.putExtra("FROM_WHERE", 18);
                if (collection.getQuestion() != null) {
                    intent.putExtra("QUESTION", collection.getQuestion());
                }
                if (collection.getPost() != null) {
                    intent.putExtra("POST", collection.getPost());
                }
                activity.startActivity(intent);
                break;
            default:
                return;
        }
    }
}
