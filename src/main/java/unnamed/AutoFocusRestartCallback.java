/*
 * Auto-focus callback that ignores the success flag and always asks the camera manager to begin
 * its capture step through beginCaptureFor.
 */
package unnamed;

import android.hardware.Camera;

import com.obtezo.zuoyeshenqi.afanti.camera.CameraManager;

public class AutoFocusRestartCallback implements Camera.AutoFocusCallback {

    final CameraManager cameraManager;

    public AutoFocusRestartCallback(CameraManager cameraManager1) {
        cameraManager = cameraManager1;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        CameraManager.beginCaptureFor(cameraManager);
    }
}
