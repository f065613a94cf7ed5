/*
 * Handles a tap on a study-history row in three steps: it stores the selected index on the
 * activity, redraws the adapter so the selection shows, and puts the chosen record in the header.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockHistoryActivity;

public class StudyClockHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final StudyClockHistoryActivity activity;

    public StudyClockHistoryItemClickListener(StudyClockHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of record indexes, so position 3 selects record 2.
        StudyClockHistoryActivity.setSelectedIndex(activity, position - 1);
        StudyClockHistoryActivity.getAdapter(activity).notifyDataSetChanged();
        // Reads the index back from the activity after storing it, so the header record matches
        // the saved selection.
        StudyRecord studyRecord = StudyClockHistoryActivity.getRecords(activity).get(StudyClockHistoryActivity.getSelectedIndex(activity));
        StudyClockHistoryActivity.updateHeaderFor(activity, studyRecord);
    }
}
