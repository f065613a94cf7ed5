/*
 * Wraps a PhotoView reference, and every method acts only while that reference is non-null.
 * release() clears both listeners and then drops the reference, so any call made after release
 * does nothing.
 */
package unnamed;

import android.view.View;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Zoom handling of a PhotoView through the attacher the view already owns: tap and long-press
 * listeners, going back to the unzoomed scale, and letting go of the listeners.
 */
public class PhotoZoomHelper {
    private PhotoView photoView;

    public PhotoZoomHelper(PhotoView photoView) {
        this.photoView = photoView;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        if (photoView != null) {
            photoView.setOnViewTapListener(listener);
        }
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        if (photoView != null) {
            photoView.setOnLongClickListener(listener);
        }
    }

    /**
     * Shows a newly set image unzoomed.
     */
    public void resetZoom() {
        // Only a view that can zoom is rescaled; setting the minimum scale shows the image fully
        // zoomed out.
        if (photoView != null && photoView.canZoom()) {
            photoView.setScale(photoView.getMinimumScale());
        }
    }

    public void release() {
        if (photoView != null) {
            // Both listeners are cleared before the reference is dropped, so the view keeps no
            // callbacks into their owners.
            photoView.setOnViewTapListener(null);
            photoView.setOnLongClickListener(null);
            photoView = null;
        }
    }
}
