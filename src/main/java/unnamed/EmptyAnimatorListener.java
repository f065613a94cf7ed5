package unnamed;

import com.obtezo.zuoyeshenqi.afanti.view.CameraOverlay;

/**
 * No-op listener for every cee callback; it keeps the overlay reference but never uses it.
 */
public class EmptyAnimatorListener implements cee.a {
    final CameraOverlay overlay;

    public EmptyAnimatorListener(CameraOverlay overlay) {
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
    }

    @Override
    public void d(cee animator) {
    }
}
