/*
 * Image loader listener for the full-size question image. It shows a memory-cached version of the
 * source URL while loading, swaps in the loaded bitmap and writes it to the target path, and hides
 * the loading indicator when loading ends in any way.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;

public class QuestionImageLoadingListener implements ImageLoadingListener
{
    final QuestionImageActivity activity;
    final String sourceUrl;
    final String targetPath;

    public QuestionImageLoadingListener(final QuestionImageActivity activity, final String sourceUrl, final String targetPath)
    {
        this.activity = activity;
        this.sourceUrl = sourceUrl;
        this.targetPath = targetPath;
    }

    public void onLoadingCancelled(final String imageUri, final View view)
    {
        QuestionImageActivity.requestHideLoading(this.activity);
    }

    public void onLoadingComplete(final String imageUri, final View view, final Bitmap bitmap)
    {
        // The loaded bitmap and the target path are stored before the checks, so the save button,
        // which prefers a non-empty local path, will use targetPath from here on.
        QuestionImageActivity.setPhotoBitmap(this.activity, bitmap);
        QuestionImageActivity.setLocalImageUrl(this.activity, this.targetPath);
        // A null or recycled bitmap is neither shown nor cached, but loading is still hidden
        // below.
        if (QuestionImageActivity.getPhotoBitmap(this.activity) != null && !QuestionImageActivity.getPhotoBitmap(this.activity).isRecycled())
        {
            QuestionImageActivity.requestShowBitmap(this.activity, QuestionImageActivity.getPhotoBitmap(this.activity));
            try
            {
                // A disk write failure is only printed. The bitmap stays on screen.
                BitmapUtil.cacheToDisk(this.targetPath, QuestionImageActivity.getPhotoBitmap(this.activity));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // Runs whether or not the bitmap was usable, so the indicator never stays up after
        // completion.
        QuestionImageActivity.requestHideLoading(this.activity);
    }

    public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason)
    {
        QuestionImageActivity.requestHideLoading(this.activity);
    }

    public void onLoadingStarted(final String imageUri, final View view)
    {
        // Looks up the memory cache by source URL with no size, so a smaller copy already cached
        // can be shown as a placeholder.
        QuestionImageActivity.setThumbnailBitmap(this.activity, BitmapUtil.getFromMemoryCache(BitmapUtil.getMemoryCacheKey(this.sourceUrl, (ImageSize)null)));
        if (QuestionImageActivity.getThumbnailBitmap(this.activity) != null && !QuestionImageActivity.getThumbnailBitmap(this.activity).isRecycled())
        {
            QuestionImageActivity.requestShowBitmap(this.activity, QuestionImageActivity.getThumbnailBitmap(this.activity));
        }
        // The loading indicator shows even when no placeholder was found.
        QuestionImageActivity.requestShowLoading(this.activity);
    }
}
