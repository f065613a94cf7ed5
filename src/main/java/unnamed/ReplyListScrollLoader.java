/*
 * Scroll listener that pages more replies into the reply list when the user scrolls to its end,
 * driven by a cursor kept on the activity.
 */
package unnamed;

import android.widget.AbsListView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.MyReplyActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

public class ReplyListScrollLoader implements AbsListView.OnScrollListener {

    final MyReplyActivity activity;

    public ReplyListScrollLoader(MyReplyActivity myReplyActivity) {
        this.activity = myReplyActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads only when the list is not at the top, the last visible row reaches the end, and
        // nextCursor is not -1; for example, first row 10 with 5 visible rows against 15 items
        // triggers a load.
        if (firstVisibleItem != 0 && firstVisibleItem + visibleItemCount >= totalItemCount && this.activity.nextCursor != -1) {
            ExerciseRecordDao recordDao = ExerciseRecordDao.getInstance(this.activity.getApplicationContext(), this.activity.context.getResources().getString(R.string.db_name), UserInfo.getInstance().userID);
            // loadReplies receives the saved-posts list, the cursor and the page size; its return
            // value becomes the next cursor, and the saved posts are then appended to the shown
            // list.
            this.activity.nextCursor = recordDao.loadReplies(MyReplyActivity.getSavedPosts(this.activity), this.activity.nextCursor, this.activity.pageSize);
            MyReplyActivity.getPosts(this.activity).addAll(MyReplyActivity.getSavedPosts(this.activity));
            MyReplyActivity.getAdapter(this.activity).notifyDataSetChanged();
            // A new DAO instance is taken and closed on every load.
            recordDao.close();
        }
    }
}
