/*
 * Handles the delete button on the history list: it opens the confirmation dialog only when at
 * least one row is checked, and otherwise shows a "no questions to delete" toast.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;

import java.util.Iterator;

public class QuestionHistoryDeleteClickListener implements View.OnClickListener
{
    final QuestionHistoryActivity activity;

    public QuestionHistoryDeleteClickListener(final QuestionHistoryActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(final View v)
    {
        boolean hasChecked = false;
        // The scan stops at the first checked entry. An empty state list leaves hasChecked false.
        for (Iterator<Boolean> iterator = QuestionHistoryActivity.getCheckedStates(this.activity).iterator(); iterator.hasNext(); ) {
            boolean b = iterator.next();
            if (b) {
                hasChecked = true;
                break;
            }
        }
        if (hasChecked)
            this.activity.showDeleteConfirmDialog();
        else
            ToastUtil2.showLong("没有要删除的题");
    }
}
