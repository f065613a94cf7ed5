/*
 * Opens a post from the adapter's list at the stored position, choosing the screen by owner: the
 * current user's own posts go to QuestionDetailActivity, all others, including posts with no user,
 * to QuestionDiscusBoardActivity. The post is passed as a Parcelable along with a share-source
 * code and the adapter's filtered flag.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

public class PostOpenClickListener implements View.OnClickListener {
    final QuestionSquareListAdapter adapter;
    final int position;

    public PostOpenClickListener(QuestionSquareListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The post is looked up at click time, not when the listener is made, so the position must
        // still be valid in the list when the click arrives.
        User user = QuestionSquareListAdapter.getPosts(adapter).get(position).getUser();
        // SHARE_FROM is 4 when the activity's page name contains OFFICIAL and 3 otherwise.
        Intent intent = new Intent(QuestionSquareListAdapter.getActivity(adapter), user != null && user.getUserId() == UserInfo.getInstance().getUserId() ? QuestionDetailActivity.class : QuestionDiscusBoardActivity.class)
                .putExtra("SHARE_FROM", QuestionSquareListAdapter.getActivity(adapter).getPageName().contains("OFFICIAL") ? 4 : 3)
                .putExtra("POST", (Parcelable) QuestionSquareListAdapter.getPosts(adapter).get(position))
                .putExtra("FLAG_FILTERED", QuestionSquareListAdapter.isFiltered(adapter));
        QuestionSquareListAdapter.getActivity(adapter).startActivity(intent);
    }
}
