/*
 * Drives a loading indicator for one pager image. The indicator view passed in is shown and its
 * background animation started when a load begins, then hidden once the bitmap arrives and is
 * placed into the target view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti.activity.PreviewCoursewareActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoadingAnimationListener implements ImageLoadingListener {
        final PreviewCoursewareActivity.ImagePagerAdapter holder;
        final ImageView view;

        public ImageLoadingAnimationListener(PreviewCoursewareActivity.ImagePagerAdapter holder, ImageView view1) {
            this.holder = holder;
            this.view = view1;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // The indicator's background must be an AnimationDrawable, or the cast on the next
            // line throws ClassCastException.
            this.view.setVisibility(View.VISIBLE);
            ((AnimationDrawable)(this.view.getBackground())).start();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Here view is the target ImageView supplied by the image loader, not the indicator
            // field; it is made visible before the bitmap is set into it.
            view.setVisibility(View.VISIBLE);
            this.view.setVisibility(View.GONE);
            ((ImageView) view).setImageBitmap(loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }
