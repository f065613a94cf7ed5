/*
 * Infinite scrolling for the question history: when the list is scrolled to its end, the next page
 * is read from local storage and appended, and each new row gets a checked state that follows the
 * current select-all choice.
 */
package unnamed;

import android.widget.AbsListView;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

public class QuestionHistoryScrollListener implements AbsListView.OnScrollListener
{
    final QuestionHistoryActivity activity;

    public QuestionHistoryScrollListener(final QuestionHistoryActivity activity)
    {
        this.activity = activity;
    }

    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
    {
        // With the first row still visible, including a list that fits on one screen, no page is
        // loaded.
        if (firstVisibleItem == 0)
            return;
        // The next page is loaded while hasMore, which holds what loadPage returned last.
        if ((firstVisibleItem + visibleItemCount >= totalItemCount) && this.activity.hasMore)
        {
            ExerciseRecordDao exerciseRecordDao = ExerciseRecordDao.getInstance(activity.getApplicationContext(), "video_storage", UserInfo.getInstance().userID);
            // loadPage fills the activity's loaded-items list from the stored offsets, at most 10
            // rows, and its return value becomes the new hasMore. Example: first 12, visible 8,
            // total 20 reaches the end and loads.
            this.activity.hasMore = exerciseRecordDao.loadPage(QuestionHistoryActivity.getLoadedItems(activity), QuestionHistoryActivity.getLoadOffsets(activity), 10);
            QuestionHistoryActivity.getItems(activity).addAll(QuestionHistoryActivity.getLoadedItems(activity));
            // One state per new row keeps checkedStates the same length as items, and new rows
            // start as selectAll.
            for (int i = 0; i < QuestionHistoryActivity.getLoadedItems(activity).size(); i++)
            {
                QuestionHistoryActivity.getCheckedStates(activity).add(this.activity.selectAll);
            }
            QuestionHistoryActivity.refreshAdapter(activity);
        }
    }

    public void onScrollStateChanged(final AbsListView view, final int scrollState)
    {
    }
}
