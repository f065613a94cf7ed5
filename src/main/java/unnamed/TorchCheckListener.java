/*
 * Handles changes to the torch check box: it logs an open or close analytics event, reports the
 * new state to the listener and records it in torchChecked.
 */
package unnamed;

import android.widget.CompoundButton;

import com.obtezo.zuoyeshenqi.afanti.R;

class TorchCheckListener implements CompoundButton.OnCheckedChangeListener {
        final CameraControls controls;

        TorchCheckListener(CameraControls controls) {
            this.controls = controls;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AnalyticsUtils.trackEventByResId(isChecked ? R.string.kCameraOperationOpenFlashTorch : R.string.kCameraOperationCloseFlashTorch, null);
            if (controls.listener != null) {
                controls.listener.onTorchToggled(isChecked);
                // torchChecked changes only when a listener exists, so without one isTorchChecked
                // keeps its previous value.
                controls.torchChecked = isChecked;
            }
        }
    }
