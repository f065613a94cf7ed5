/*
 * Image loading callback that keeps the target ImageView hidden until there is something to show:
 * it is invisible while loading and after cancellation, shows the bitmap on success, and on
 * failure shows a fallback resource or stays hidden.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.obtezo.zuoyeshenqi.afanti.view.PersonalityItemView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PersonalityImageLoadListener implements ImageLoadingListener {
    final PersonalityItemView mItemView;
    final ImageView mImageView;
    /**
     * Fallback drawable id used on failure; -1 means there is none.
     */
    final int mResId;

    public PersonalityImageLoadListener(PersonalityItemView view, ImageView img, int resId) {
        mItemView = view;
        mImageView = img;
        mResId = resId;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        mImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        mImageView.setImageBitmap(loadedImage);
        mImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // INVISIBLE rather than GONE keeps the image's space in the layout in both hidden cases.
        if (mResId != -1) {
            mImageView.setImageResource(mResId);
            mImageView.setVisibility(View.VISIBLE);
        } else {
            mImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        mImageView.setVisibility(View.INVISIBLE);
    }
}
