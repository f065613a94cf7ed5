/*
 * Background thread whose only job is to call CameraManager.openCameraFor on the given manager,
 * keeping the open off the caller's thread.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.camera.CameraManager;

public class CameraOpenThread extends Thread {

    final CameraManager cameraManager;

    public CameraOpenThread(CameraManager cameraManager1) {
        cameraManager = cameraManager1;
    }

    @Override
    public void run() {
        CameraManager.openCameraFor(cameraManager);
    }

}
