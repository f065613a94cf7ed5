/*
 * Handler that runs camera manager steps on its own thread according to the message code. Code 743
 * checks whether the camera opened and records success or failure. On success it starts the
 * preview, and the camera state is reset if opening or the preview fails. Code 8902 begins capture
 * and 20062 resets the focus area. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.camera.CameraManager;

public class CameraHandler extends Handler {

    final CameraManager cameraManager;

    public CameraHandler(CameraManager cameraManager1) {
        cameraManager = cameraManager1;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {

            case 743:
                if (!CameraManager.isCameraReady(cameraManager)) {
                    Logger.debug("CameraManager", "camera is null");
                    AnalyticsUtils.trackEvent("open_camera_failed", null);
                    CameraManager.resetCameraState(cameraManager);
                } else {
                    AnalyticsUtils.trackEvent("open_camera_successfully", null);
                    // camera available here, startPreview needed
                    if (!CameraManager.startPreviewFor(cameraManager)) {
                        // failed in startPreview
                        CameraManager.resetCameraState(cameraManager);
                    }
                }
                break;

            case 8902:
                CameraManager.beginCaptureFor(cameraManager);
                break;

            case 20062:
                cameraManager.resetFocusArea();
                break;

        }
    }
}
