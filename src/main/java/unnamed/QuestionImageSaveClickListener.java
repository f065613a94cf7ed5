package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

public class QuestionImageSaveClickListener implements View.OnClickListener
{
    final QuestionImageActivity activity;

    public QuestionImageSaveClickListener(final QuestionImageActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Only opens the options dialog; saving itself happens from that dialog.
     */
    public void onClick(final View v)
    {
        QuestionImageActivity.getOptionsDialog(activity).show();
    }
}
