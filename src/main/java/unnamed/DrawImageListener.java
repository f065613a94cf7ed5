/*
 * Connects an asynchronous Universal Image Loader request back to the whiteboard. It keeps the
 * fragment and the image detail that started the load, and only a finished load has any effect.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class DrawImageListener implements ImageLoadingListener {
    final WorkingFragment fragment;
    final WhiteBoardSocketData.WBMessageImageDetail detail;
    DrawImageListener(WorkingFragment f, WhiteBoardSocketData.WBMessageImageDetail d) {
        this.fragment = f;
        this.detail = d;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {}

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A finished load puts the bitmap on the fragment's image board, placed by the stored
        // detail. Started, failed and cancelled loads leave the board as it was.
        fragment.imageBoard.setImage(detail, loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {}
}
