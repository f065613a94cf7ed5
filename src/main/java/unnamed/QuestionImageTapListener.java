/*
 * Tap handler on the zoomable photo view: any tap, wherever it lands, logs a debug line and closes
 * the image screen.
 */
package unnamed;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

public class QuestionImageTapListener implements PhotoViewAttacher.OnViewTapListener
{
    final QuestionImageActivity activity;

    public QuestionImageTapListener(final QuestionImageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onViewTap(final View view, float x, final float y)
    {
        // The tap coordinates are ignored.
        Logger.debug("is tap", "try tap");
        this.activity.finish();
    }
}
