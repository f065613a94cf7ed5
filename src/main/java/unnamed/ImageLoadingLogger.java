/*
 * Image loading listener, built with a ShareInfoTask, that only logs the image URI when loading
 * completes. Start, failure and cancellation have empty bodies.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ConsumptionDetailsActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoadingLogger implements ImageLoadingListener {

    final ConsumptionDetailsActivity.ShareInfoTask task;

    public ImageLoadingLogger(ConsumptionDetailsActivity.ShareInfoTask task) {
        this.task = task;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap id) {
        Logger.debug("ConsumptionDetails", "imageUri: " + imageUri);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
