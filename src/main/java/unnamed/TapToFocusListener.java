/*
 * Passes taps on the camera overlay to the controls' listener, which PhotoModule uses to reset its
 * shake timer and focus at that point; taps are dropped while no listener is set.
 */
package unnamed;

import android.graphics.Point;

import com.obtezo.zuoyeshenqi.afanti.view.CameraOverlay;

class TapToFocusListener implements CameraOverlay.TapToFocusListener
    {
        final CameraControls controls;

        TapToFocusListener(CameraControls controls) {
            this.controls = controls;
        }

        @Override
        public void onTapToFocus(Point point) {
            if (controls.listener != null) {
                controls.listener.onTapToFocus(point);
            }
        }
    }
