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
     * The audio toggle plays the question's voice note, or resumes it when paused.
     */
    public void onClick(final View v)
    {
        QuestionImageActivity.getAudioController(activity).play();
    }
}
