/*
 * Runnable that, on each run, asks the camera for one preview frame through PreviewFrameCallback
 * and posts itself again on the manager's handler 100 ms later, so sampling repeats about ten
 * times a second.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.camera.CameraManager;

public class PreviewSampler implements Runnable {

    final CameraManager cameraManager;

    public PreviewSampler(CameraManager cameraManager1) {
        cameraManager = cameraManager1;
    }

    @Override
    public void run() {
        CameraManager.getCamera(cameraManager).setOneShotPreviewCallback(new PreviewFrameCallback(this));
        CameraManager.getHandler(cameraManager).postDelayed(this, 100L);
    }
}
