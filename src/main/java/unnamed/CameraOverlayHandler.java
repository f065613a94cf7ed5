/*
 * A Handler that hides a CameraOverlay's focus indicator and invalidates the overlay when a
 * message whose what is 53874 arrives; it ignores all other messages.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.view.CameraOverlay;

public class CameraOverlayHandler extends Handler {
    final CameraOverlay overlay;

    public CameraOverlayHandler(CameraOverlay overlay) {
        // The no-argument Handler constructor binds to the Looper of the constructing thread.
        super();
        this.overlay = overlay;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 53874:
                CameraOverlay.setFocusVisible(overlay, false);
                overlay.invalidate();
                break;
            default:
                break;
        }
    }
}
