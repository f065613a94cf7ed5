/*
 * Pull-to-refresh listener for the training list: pulling down restarts at page 0 and pulling up
 * moves to the next page, and both then call loadTrainingItems, and the load thread fetches
 * whatever page index is set here.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.MyTraingActivity;

public class TrainingRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final MyTraingActivity activity;

    public TrainingRefreshListener(MyTraingActivity myTraingActivity) {
        this.activity = myTraingActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.activity.pageIndex = 0;
        this.activity.loadTrainingItems();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        MyTraingActivity myTraingActivity = this.activity;
        // pageIndex is incremented before loading, so from page 0 a pull-up requests page 1.
        myTraingActivity.pageIndex++;
        this.activity.loadTrainingItems();
    }
}
