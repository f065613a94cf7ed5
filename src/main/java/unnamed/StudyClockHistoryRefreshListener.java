/*
 * Pull-to-refresh handler for study history. Both directions ask StudyClockManager for history
 * ending at a computed day, pass the argument 5 and the activity as receiver, and differ only in
 * the final argument: 1 for a pull down and 2 for a pull up.
 */
package unnamed;

import android.text.format.DateFormat;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockHistoryActivity;

import java.util.Calendar;

public class StudyClockHistoryRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final StudyClockHistoryActivity activity;

    public StudyClockHistoryRefreshListener(StudyClockHistoryActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Calendar calendar = Calendar.getInstance();
        // The end day is today formatted as yyyyMMdd when records are null or empty. Otherwise it
        // is the getDate value of the last loaded record, passed through unchanged.
        String nextEndDay = StudyClockHistoryActivity.getRecords(activity) == null || StudyClockHistoryActivity.getRecords(activity).isEmpty() ? DateFormat.format("yyyyMMdd", calendar).toString()
                : StudyClockHistoryActivity.getRecords(activity).get(StudyClockHistoryActivity.getRecords(activity).size() - 1).getDate();
        // The count argument 5 and the end-day rule are the same for both pulls; only the trailing
        // 1 marks this as the pull-down request.
        StudyClockManager.getInstance(activity).requestStudyHistory(nextEndDay, 5, activity, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Calendar calendar = Calendar.getInstance();
        // Same end-day rule as the pull down, so both directions start from the last loaded
        // record.
        String nextEndDay = StudyClockHistoryActivity.getRecords(activity) == null || StudyClockHistoryActivity.getRecords(activity).isEmpty() ? DateFormat.format("yyyyMMdd", calendar).toString()
                : StudyClockHistoryActivity.getRecords(activity).get(StudyClockHistoryActivity.getRecords(activity).size() - 1).getDate();
        StudyClockManager.getInstance(activity).requestStudyHistory(nextEndDay, 5, activity, 2);
    }
}
