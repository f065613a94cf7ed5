/*
 * Shows a local image file in an ImageView, reusing a memory-cached bitmap when present and
 * otherwise loading a thumbnail, then fitting it to the view before display. Failures are thrown
 * as IllegalStateException rather than leaving the view unchanged silently.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;

/**
 * 加载图片显示
 */
public class ImageViewLoader {


    public static void showImage(ImageView view, @NeverNull String filePath, int width, int height) throws OutOfMemoryError, IllegalStateException{
        if (TextUtils.isEmpty(filePath))
            return;

        DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
        // The target size comes from Universal Image Loader's measurement of the view, with the
        // screen's pixel size passed as the upper bound.
        ImageSize size = ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(view),
                new ImageSize(metrics.widthPixels, metrics.heightPixels));

        // width and height only shape the cache key; the displayed size is the one computed above.
        String cacheKey = BitmapUtil.buildCacheKey(filePath, width, height);
        Bitmap bitmap = BitmapUtil.getFromMemoryCache(cacheKey);

        Bitmap bitmapShow = null;
        if (bitmap == null) {
            bitmap = BitmapUtil.loadThumbnail("file://" + filePath);
            if (bitmap == null) {
                throw new IllegalStateException("can't find bitmap in Memory-cache and Disk-cache by key " + cacheKey);
            }

            bitmapShow = BitmapUtil.fitToSize(bitmap, size);
        } else {
            bitmapShow = BitmapUtil.fitToSize(bitmap, size);
        }

        if (bitmapShow != null && !bitmapShow.isRecycled()) {
            view.setImageBitmap(bitmapShow);
        } else {
            throw new IllegalStateException("bitmapShow is recycled with nknown exception");
        }
    }

}
