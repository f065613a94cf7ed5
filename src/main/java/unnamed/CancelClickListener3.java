/*
 * Click handler for the capture button: it logs an analytics event, disables all controls, then
 * calls the listener's onCancel, which PhotoModule handles by taking a picture.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.R;

class CancelClickListener3 implements View.OnClickListener {
        final CameraControls controls;

        CancelClickListener3(CameraControls controls) {
            this.controls = controls;
        }

        @Override
        public void onClick(View view) {
            AnalyticsUtils.trackEventByResId(R.string.kCameraOperationTakePicture, null);
            // The controls are disabled before the listener is called and stay disabled until
            // PhotoModule enables them again when the preview starts or becomes available.
            controls.setControlsEnabled(false);
            if (controls.listener != null) {
                controls.listener.onCancel();
            }
        }
    }
