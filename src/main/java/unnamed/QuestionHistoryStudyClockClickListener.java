/*
 * Opens the study clock screen from the question history, using the activity's context helper to
 * build the intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.StudyClockActivity;

public class QuestionHistoryStudyClockClickListener implements View.OnClickListener
{
    final QuestionHistoryActivity activity;

    public QuestionHistoryStudyClockClickListener(final QuestionHistoryActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(final View v)
    {
        // No extras are added and no result is expected.
        this.activity.startActivity(new Intent(QuestionHistoryActivity.getContext(this.activity), StudyClockActivity.class));
    }
}
