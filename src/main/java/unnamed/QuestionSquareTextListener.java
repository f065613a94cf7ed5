/*
 * Image selector callback for the question square that stores the chosen image path on the
 * activity once it is ready.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionSquareActivity;

public class QuestionSquareTextListener extends ImageSelector
{
    final QuestionSquareActivity activity;

    public QuestionSquareTextListener(final QuestionSquareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onImagePathReady(final String imagePath)
    {
        QuestionSquareActivity.setImagePath(this.activity, imagePath);
    }
}
