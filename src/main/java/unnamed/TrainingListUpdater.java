/*
 * Runnable that applies a fetched training page to the list: it ends the pull-to-refresh, hides
 * progress, parses the stored query, and then builds the adapter, replaces its items or appends to
 * them.
 */
package unnamed;

import android.widget.Toast;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.MyTraingActivity;

public class TrainingListUpdater implements Runnable {

    final MyTraingActivity activity;

    public TrainingListUpdater(MyTraingActivity myTraingActivity) {
        this.activity = myTraingActivity;
    }

    @Override
    public void run() {
        this.activity.pullList.onRefreshComplete();
        this.activity.dismissProgress();
        // With no query, only the refresh button is shown and the list is left unchanged.
        if (this.activity.query != null) {
            TutorRecordListParser tutorRecordListParser = new TutorRecordListParser();
            tutorRecordListParser.parseRecordList(this.activity.query);
            this.activity.trainingItems = tutorRecordListParser.getRecords();
            this.activity.refreshButton.setVisibility(View.GONE);
            // With no adapter yet, one is built only for status 0 with a non-empty list; otherwise
            // pulling is disabled and the empty layout is shown.
            if (this.activity.adapter == null) {
                if (tutorRecordListParser.getStatus() == 0 && this.activity.trainingItems != null && !this.activity.trainingItems.isEmpty()) {
                    this.activity.adapter = new QuestionAdapter(this.activity.context, this.activity.trainingItems);
                    this.activity.listView.setAdapter(this.activity.adapter);
                    this.activity.emptyLayout.setVisibility(View.GONE);
                    return;
                }
                this.activity.pullList.setMode(PullToRefreshBase.Mode.DISABLED);
                this.activity.emptyLayout.setVisibility(View.VISIBLE);
            } else if (this.activity.pageIndex == 0) {
                this.activity.emptyLayout.setVisibility(View.GONE);
                this.activity.adapter.items = this.activity.trainingItems;
                this.activity.adapter.notifyDataSetChanged();
            } else {
                this.activity.emptyLayout.setVisibility(View.GONE);
                if (this.activity.trainingItems != null) {
                    if (this.activity.trainingItems.isEmpty()) {
                        // A duration of 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(this.activity.context, R.string.no_more_data, 0).show();
                    } else {
                        this.activity.adapter.items.addAll(this.activity.trainingItems);
                        this.activity.adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this.activity.context, R.string.no_more_data, 0).show();
                }
            }
        } else {
            this.activity.refreshButton.setVisibility(View.VISIBLE);
        }
    }
}
