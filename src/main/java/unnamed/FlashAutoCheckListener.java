/*
 * Stores the auto-flash check box state as the FLASH_MODE_AUTO preference and refreshes the flash
 * view, expanding it and setting its icon to match.
 */
package unnamed;

import android.widget.CompoundButton;

class FlashAutoCheckListener implements CompoundButton.OnCheckedChangeListener {
        final CameraControls controls;

        FlashAutoCheckListener(CameraControls controls) {
            this.controls = controls;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                PrefsManager.getInstance().setBoolean("FLASH_MODE_AUTO", true).commit();
            } else {
                PrefsManager.getInstance().setBoolean("FLASH_MODE_AUTO", false).commit();
            }
            // PreviewFrameCallback and refreshFlashTorch read the same key, so this choice decides
            // whether dark frames turn on the torch automatically.
            controls.flashTorchView.expand();
            controls.flashTorchView.setFlashIcon(isChecked);
        }
    }
