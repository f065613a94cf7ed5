package unnamed;

import com.obtezo.zuoyeshenqi.afanti.view.CameraOverlay;

/**
 * Two callbacks, c and d, hide the indicator and redraw; a and b do nothing.
 */
public class CameraOverlayAnimatorListener implements cee.a {
    final CameraOverlay overlay;

    public CameraOverlayAnimatorListener(CameraOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void a(cee animator) {

    }

    @Override
    public void b(cee animator) {

    }

    @Override
    public void c(cee animator) {
        CameraOverlay.setIndicatorVisible(overlay, false);
        overlay.invalidate();
    }

    @Override
    public void d(cee animator) {
        CameraOverlay.setIndicatorVisible(overlay, false);
        overlay.invalidate();
    }
}
