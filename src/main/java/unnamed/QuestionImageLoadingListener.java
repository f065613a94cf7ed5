package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.QuestionImageActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;

/**
 * Shows a cached preview while the full image loads, then shows it and caches it to targetPath.
 */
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

    /**
     * Cancel and failure still call onImageLoadFinished, so the loading state always ends.
     */
    public void onLoadingCancelled(final String imageUri, final View view)
    {
        QuestionImageActivity.onImageLoadFinished(this.activity);
    }

    public void onLoadingComplete(final String imageUri, final View view, final Bitmap bitmap)
    {
        QuestionImageActivity.setBitmap(this.activity, bitmap);
        // localPath is set before the bitmap check, so it points at targetPath even if the disk
        // write below fails or is skipped.
        QuestionImageActivity.setLocalPath(this.activity, this.targetPath);
        // A null or recycled bitmap is neither shown nor written to disk.
        if (QuestionImageActivity.getBitmap(this.activity) != null && !QuestionImageActivity.getBitmap(this.activity).isRecycled())
        {
            QuestionImageActivity.showBitmap(this.activity, QuestionImageActivity.getBitmap(this.activity));
            try
            {
                // A failed disk write is only printed; the bitmap stays on screen.
                BitmapUtil.cacheToDisk(this.targetPath, QuestionImageActivity.getBitmap(this.activity));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        QuestionImageActivity.onImageLoadFinished(this.activity);
    }

    public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason)
    {
        QuestionImageActivity.onImageLoadFinished(this.activity);
    }

    /**
     * The memory-cache key is built with a null ImageSize, so it only finds an entry cached under
     * that same key.
     */
    public void onLoadingStarted(final String imageUri, final View view)
    {
        QuestionImageActivity.setPreviewBitmap(this.activity, BitmapUtil.getFromMemoryCache(BitmapUtil.getMemoryCacheKey(this.sourceUrl, (ImageSize)null)));
        // A recycled preview cannot be drawn, so only a live one is shown.
        if (QuestionImageActivity.getPreviewBitmap(this.activity) != null && !QuestionImageActivity.getPreviewBitmap(this.activity).isRecycled())
        {
            QuestionImageActivity.showBitmap(this.activity, QuestionImageActivity.getPreviewBitmap(this.activity));
        }
        QuestionImageActivity.onImageLoadStarted(this.activity);
    }
}
