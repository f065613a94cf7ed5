/*
 * Select-all checkbox handler: it copies the box's state onto every row's checked state, updates
 * the selectAll and dirty flags that paging reads, and refreshes the selected-count label and
 * adapter.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;

public class QuestionHistorySelectAllListener implements View.OnClickListener
{
    final QuestionHistoryActivity activity;

    public QuestionHistorySelectAllListener(final QuestionHistoryActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(final View v)
    {
        boolean isChecked = QuestionHistoryActivity.getSelectAllBox(this.activity).isChecked();
        // Trace: a first check sets selectAll and dirty to true. A later uncheck finds dirty set
        // and clears selectAll. An uncheck before any check leaves selectAll unchanged.
        if (this.activity.dirty)
        {
            this.activity.selectAll = false;
        }
        if (isChecked)
        {
            this.activity.selectAll = true;
            this.activity.dirty = true;
        }
        // Only rows already in the list are set here. Rows paged in later take their state from
        // selectAll instead.
        int size = QuestionHistoryActivity.getCheckedStates(this.activity).size();
        for (int i = 0; i < size; i++)
        {
            QuestionHistoryActivity.getCheckedStates(this.activity).set(i, isChecked);
        }

        if (QuestionHistoryActivity.getAdapter(this.activity) != null)
        {
            // When checked, the label and adapter count show questionCount, e.g. "已选25题". When
            // unchecked, both show zero.
            if (isChecked)
            {
                QuestionHistoryActivity.getSelectedCountText(this.activity).setText("已选" + this.activity.questionCount + "题");
                QuestionHistoryActivity.getAdapter(this.activity).setSelectedCount(this.activity.questionCount);
            }
            else
            {
                QuestionHistoryActivity.getSelectedCountText(this.activity).setText("已选0题");
                QuestionHistoryActivity.getAdapter(this.activity).setSelectedCount(0);
            }
            QuestionHistoryActivity.refreshAdapter(this.activity);
        }
    }
}
