/*
 * Click handler on the history screen that hands every click to the activity's openFavoriteGuide
 * and keeps no state besides the activity reference.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;

public class QuestionHistoryActionClickListener implements View.OnClickListener
{
    final QuestionHistoryActivity activity;

    public QuestionHistoryActionClickListener(final QuestionHistoryActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The title bar's icon opens the notebook guide.
     */
    public void onClick(final View v)
    {
        this.activity.openFavoriteGuide();
    }
}
