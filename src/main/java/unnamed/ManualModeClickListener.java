/*
 * Click handler on the torch box that sets the camera activity's static busy flag; while that flag
 * is set, PreviewFrameCallback does not check the torch box for dark frames.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;

class ManualModeClickListener implements View.OnClickListener {
        final CameraControls controls;

        ManualModeClickListener(CameraControls controls) {
            this.controls = controls;
        }

        @Override
        public void onClick(View v) {
            CameraActivity.sCameraBusy = true;
        }
    }
