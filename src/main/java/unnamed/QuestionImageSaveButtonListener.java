/*
 * Save button on the image viewer: it picks the path to save from and hands that path, the current
 * photo bitmap and a fresh result callback to the activity's requestSaveImage.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;

public class QuestionImageSaveButtonListener implements View.OnClickListener
{
    final QuestionImageActivity activity;

    public QuestionImageSaveButtonListener(final QuestionImageActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(final View v)
    {
        final QuestionImageActivity activity = this.activity;
        // The local cached path wins when non-empty. Otherwise the photo URL is used, e.g. before
        // any load has completed.
        String targetPath = (!TextUtils.isEmpty(QuestionImageActivity.getLocalImageUrl(activity)) ? QuestionImageActivity.getLocalImageUrl(activity) : QuestionImageActivity.getPhotoUrl(activity));
        QuestionImageActivity.requestSaveImage(activity, targetPath, QuestionImageActivity.getPhotoBitmap(activity), new QuestionImageSaveCallback(this));
    }
}
