/*
 * Receives image loader callbacks for one image in a drawing model and places the loaded bitmap on
 * the image board. Only completion does anything; failed, cancelled or started loads leave the
 * board unchanged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardPlaybackFragment;
import com.obtezo.zuoyeshenqi.afanti.whiteboard.WhiteBoardSocketData;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class WhiteBoardImageLoadListener implements ImageLoadingListener {
    final WhiteBoardPlaybackFragment fragment;
    final WhiteBoardPlaybackFragment.DrawModel model;
    final WhiteBoardSocketData.WBMessageImageDetail detail;

    public 
    WhiteBoardImageLoadListener(WhiteBoardPlaybackFragment fragment, 
                                WhiteBoardPlaybackFragment.DrawModel model, 
                                WhiteBoardSocketData.WBMessageImageDetail detail) {
        super();
        this.fragment = fragment;
        this.model = model;
        this.detail = detail;
    }

    @Override
    public void 
    onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void 
    onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The bitmap is applied only when the fragment's current index is -1 or equals this
        // model's index. An image that finishes loading after the current index has moved to
        // another model is therefore dropped.
        if(WhiteBoardPlaybackFragment.getCurrentIndex( this.fragment) == -1 || 
           WhiteBoardPlaybackFragment.getCurrentIndex( this.fragment) == this.model.getIndex()) {
            this.fragment.imageBoard.setImage( this.detail, loadedImage);
        }
    }

    @Override
    public void 
    onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void 
    onLoadingStarted(String imageUri, View view) {
    }
}
