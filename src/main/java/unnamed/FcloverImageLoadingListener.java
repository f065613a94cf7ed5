/*
 * An image-loading listener that hides a FcloverView (GONE) when loading starts, fails or is
 * cancelled. On success it sets the bitmap, shows the view and calls the optional
 * OnFcloverLoadListener. Each callback works on the view given at construction, not on the view
 * passed in.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.view.FcloverView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class FcloverImageLoadingListener implements ImageLoadingListener {
    final FcloverView view;
    final FcloverView.OnFcloverLoadListener callback;

    public FcloverImageLoadingListener(FcloverView view, FcloverView.OnFcloverLoadListener callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onLoadingStarted(String s, View view1) {
        this.view.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String s, View view1, FailReason failReason) {
        this.view.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String s, View view1, Bitmap bitmap) {
        this.view.setImageBitmap(bitmap);
        this.view.setVisibility(View.VISIBLE);
        // The callback may be null, and only a successful load invokes it.
        if (callback != null) {
            callback.onLoaded();
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view1) {
        this.view.setVisibility(View.GONE);
    }
}
