/*
 * Displays a user's tag images in one or three ImageViews, reading the image URLs from the first
 * User.Tag's bundle under the keys left, mid and right. Each URL is looked up in BitmapUtil's
 * memory cache first. On a miss, the left and right images go through BitmapUtil.displayImage4,
 * while the middle one is fetched by NinePatchLoadTask, which caches the bitmap and shows it
 * through setRoundedBitmap. The middle view's tag holds the hash of the URL it should show, and a
 * task applies its bitmap only while the tag still matches.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;

import java.lang.ref.WeakReference;

public class TagImageHelper
{
    /**
     * Used on a cache miss for the left and right images; the load itself is left to
     * BitmapUtil.displayImage4.
     */
    public static void setImageWithPlaceholder(ImageView imageView, final int defaultResId, String url)
    {
        BitmapUtil.displayImage4(imageView, 2130838022, url, true,false);
    }

    /**
     * Wraps bitmap in a drawable from NinePatchUtils built with the application's resources. It is
     * used for the middle image on both the cache-hit path and the async path.
     */
    public static void setRoundedBitmap(ImageView imageView, Bitmap bitmap)
    {
        Drawable drawable = NinePatchUtils.createNinePatchDrawable(LeshangxueApplication.getInstance().getResources(), bitmap, 0, 0, 6, 2, null);
        imageView.setImageDrawable(drawable);
    }

    public static void showThreeTags(User.Tag tags[], ImageView imgViewHead0, ImageView imgViewHead1, ImageView imgViewHead2,
            final int defaultResId)
    {
        // Only tags[0] is read. The three views are hidden together when there is no usable first
        // tag, and INVISIBLE keeps their layout space.
        if (tags == null || tags.length == 0 || tags[0] == null)
        {
            imgViewHead0.setVisibility(View.INVISIBLE);
            imgViewHead1.setVisibility(View.INVISIBLE);
            imgViewHead2.setVisibility(View.INVISIBLE);
        }
        else
        { //左右中三个图像
            // The array is non-empty and its first tag is non-null here.
            User.Tag tag = tags[0];
            String leftUrl = tag.getBundle().getString("left");
            String midUrl = tag.getBundle().getString("mid");
            String rightUrl = tag.getBundle().getString("right");
            // All or nothing: if any of the three URLs is missing, none of the images is shown.
            if (leftUrl == null || midUrl == null || rightUrl == null)
            {
                imgViewHead0.setVisibility(View.INVISIBLE);
                imgViewHead1.setVisibility(View.INVISIBLE);
                imgViewHead2.setVisibility(View.INVISIBLE);
            }
            else
            {
                imgViewHead0.setVisibility(View.VISIBLE);
                imgViewHead1.setVisibility(View.VISIBLE);
                imgViewHead2.setVisibility(View.VISIBLE);
                Bitmap leftBMP = BitmapUtil.getFromMemoryCache(leftUrl);
                if (leftBMP != null)
                {
                    imgViewHead0.setImageBitmap(leftBMP);
                }
                else
                {
                    TagImageHelper.setImageWithPlaceholder(imgViewHead0, defaultResId, leftUrl);

                }
                Bitmap midBMP = BitmapUtil.getFromMemoryCache(midUrl);
                if (midBMP != null)
                {
                    // Setting the tag to this URL's hash on a cache hit makes any task still
                    // loading an earlier URL into this view discard its result.
                    imgViewHead1.setTag(Integer.valueOf(midUrl.hashCode()));
                    TagImageHelper.setRoundedBitmap(imgViewHead1, midBMP);
                }
                else
                {
                    // The mid URL's hash is passed as the task's position and is stored as the view tag
                    // to detect a recycled view.
                    new NinePatchLoadTask(imgViewHead1, midUrl.hashCode()).execute(new String[]{midUrl});
                }

                Bitmap rightBMP = BitmapUtil.getFromMemoryCache(rightUrl);
                if (rightBMP != null)
                {
                    imgViewHead2.setImageBitmap(rightBMP);
                }
                else
                {
                    // The old bitmap is cleared first, so a reused view shows nothing rather than
                    // a previous image while the new one loads.
                    imgViewHead2.setImageBitmap(null);
                    TagImageHelper.setImageWithPlaceholder(imgViewHead2, defaultResId, rightUrl);

                }

            }
        }
    }

    /**
     * Shows only the right image of the first tag, hiding the view when the array or that tag is
     * null or has no right URL. On a cache miss the view is blanked before the load starts.
     */
    public static void showRightTag(User.Tag tags[], ImageView imageView, final int defaultResId)
    {
        if (tags == null)
        {
            imageView.setVisibility(View.INVISIBLE);
        }
        else
        {
            User.Tag tag = tags[0];
            if (tag == null)
            {
                imageView.setVisibility(View.INVISIBLE);
                return;
            }

            String url = tag.getBundle().getString("right");
            if (url == null)
            {
                imageView.setVisibility(View.INVISIBLE);
            }
            else
            {
                imageView.setVisibility(View.VISIBLE);
                Bitmap bmp = BitmapUtil.getFromMemoryCache(url);
                if (bmp != null)
                {
                    imageView.setImageBitmap(bmp);
                }
                else
                {
                    imageView.setImageBitmap(null);
                    TagImageHelper.setImageWithPlaceholder(imageView, defaultResId, url);
                }
            }
        }
    }


    /**
     * Loads one image off the UI thread into the memory cache and shows it through
     * setRoundedBitmap. It does so only for a view that is still reachable and still tagged with
     * this task's position.
     */
    public static class NinePatchLoadTask extends AsyncTask
    {
        private static final String TAG = "LoadNinePatchBitmapTask";
        /**
         * Weak, so the view can be collected while the load runs; applyBitmap then finds null and
         * does nothing.
         */
        private WeakReference<? extends ImageView> imageViewRef;
        private int position;

        /**
         * Rejects a null view and stamps the position on it at once, so a later task for the same
         * view overwrites the tag and makes this one stale.
         */
        public NinePatchLoadTask(ImageView imageView, int position)
        {
            if (imageView == null)
            {
                throw new IllegalArgumentException("imageView should not be null");
            }
            this.position = position;
            imageView.setTag(Integer.valueOf(position));

            imageViewRef = new WeakReference<>(imageView);
        }

        /**
         * Background step: loads url[0] scaled to the screen and, when the result is non-null,
         * caches it so the next showThreeTags call hits the cache. Any exception is logged and
         * yields null.
         */
        protected Bitmap decodeImage(String... url)
        {
            Logger.debug("load image task", "" + url[0]);

            Bitmap bitmap = null;
            try
            {
                bitmap = BitmapUtil.loadScreenScaled(url[0], false);
                if (bitmap != null)
                {
                    BitmapUtil.cacheBitmap(url[0], bitmap);
                }
            } catch (Exception e)
            {
                Logger.verbose("load image task", e.toString());
            }

            return bitmap;
        }

        protected void applyBitmap(Bitmap bitmap)
        {
            if (bitmap == null)
            {
                Logger.debug(TAG, "onPostExecute, bitmap is null");
            }
            else
            {
                if (imageViewRef != null)
                {
                    ImageView imageView = imageViewRef.get();
                    if (imageView != null)
                    {
                        Logger.debug("ImageViewInListView", "imageView:" + imageView+", imageView.getTag:"+imageView.getTag()+", position:"+position);

                        // Example: the view was bound to URL A (hash a) and then rebound to URL B,
                        // so its tag is now b. When A's task finishes, a differs from b and the
                        // bitmap is dropped. The cast assumes an Integer tag, which the
                        // constructor and showThreeTags both set.
                        if (((Integer) imageView.getTag()).intValue() == position)
                        {
                            TagImageHelper.setRoundedBitmap(imageView, bitmap);
                        }
                    }
                }
            }
        }


        @Override
        protected Object doInBackground(Object[] params)
        {
            // The cast holds when execute is given a String[], as showThreeTags does.
            return decodeImage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            applyBitmap((Bitmap) result);
        }
    }

    /**
     * Scales by 1.5 on both axes with filtering, so a 100x40 bitmap becomes 150x60; the source
     * bitmap is not recycled here.
     */
    private static Bitmap enlargeBitmap(Bitmap sourceBitmap)
    {
        Matrix matrix = new Matrix();
        float factor = 1.5f;
        matrix.postScale(factor, factor); //长和宽放大缩小的比例
        Bitmap resizeBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);

        return resizeBitmap;
    }

    /**
     * Scales by 0.6 on both axes, so a 100x40 bitmap becomes 60x24.
     */
    private static Bitmap shrinkBitmap(Bitmap sourceBitmap)
    {
        Matrix matrix = new Matrix();
        float factor = 0.6f;
        matrix.postScale(factor, factor); //长和宽放大缩小的比例
        Bitmap resizeBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);

        return resizeBitmap;
    }
}
