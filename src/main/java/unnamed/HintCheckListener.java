/*
 * Passes the hint check box state to CameraControls.updateHint, which shows or hides the overlay
 * grid and switches the hint text.
 */
package unnamed;

import android.widget.CompoundButton;

class HintCheckListener implements CompoundButton.OnCheckedChangeListener {
        final CameraControls controls;

        HintCheckListener(CameraControls controls) {
            this.controls = controls;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            controls.updateHint(isChecked);
        }
    }
