/*
 * Auto-focus callback that logs the outcome, returns the camera manager's status to IDLE, and maps
 * the success flag to a SUCCESS or FAILED focus status.
 */
package unnamed;

import android.hardware.Camera;

import com.obtezo.zuoyeshenqi.afanti.camera.CameraManager;

public class CameraAutoFocusListener implements Camera.AutoFocusCallback {

    final CameraManager cameraManager;

    public CameraAutoFocusListener(CameraManager cameraManager1) {
        cameraManager = cameraManager1;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Logger.warn("CameraManager", "autoFocus success " + success);
        // The status is set to IDLE before the focus change is published.
        CameraManager.setStatus(cameraManager, CameraManager.CameraStatus.IDLE);
        CameraManager.changeFocusStatus(cameraManager, success? CameraManager.FocusStatus.SUCCESS: CameraManager.FocusStatus.FAILED);
    }
}
