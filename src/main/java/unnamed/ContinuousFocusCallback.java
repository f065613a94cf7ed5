/*
 * Receives continuous-focus movement events and copies them into the camera manager. When movement
 * starts it sets focus status MOVING and camera status FOCUSING; when movement ends it sets
 * SUCCESS and IDLE.
 */
package unnamed;

import android.hardware.Camera;

import com.obtezo.zuoyeshenqi.afanti.camera.CameraManager;

public class ContinuousFocusCallback implements Camera.AutoFocusMoveCallback {

    final CameraManager cameraManager;

    public ContinuousFocusCallback(CameraManager cameraManager1) {
        cameraManager = cameraManager1;
    }

    @Override
    public void onAutoFocusMoving(boolean start, Camera camera) {
        if (start) {
            Logger.warn("CameraManager", "continuous starting");
            CameraManager.changeFocusStatus(cameraManager, CameraManager.FocusStatus.MOVING);
            CameraManager.setStatus(cameraManager, CameraManager.CameraStatus.FOCUSING);
        } else {
            // The end of a movement always counts as a successful focus, because this callback has
            // no result flag.
            CameraManager.changeFocusStatus(cameraManager, CameraManager.FocusStatus.SUCCESS);
            CameraManager.setStatus(cameraManager, CameraManager.CameraStatus.IDLE);
            Logger.warn("CameraManager", "continuous stopping");
        }
    }
}
