/*
 * Handles one sampled preview frame for dark-scene detection. The first five frames only advance
 * the manager's frame counter. Later frames are skipped when the camera or data is missing or the
 * listener reports the torch already on; otherwise checkFrameDark tests them using the current
 * preview size. A dark frame at rotation 0 with auto flash off calls onCaptureFinished. A dark
 * frame with auto flash on, while the activity is not busy, calls onPreviewChanged(true).
 */
package unnamed;

import android.hardware.Camera;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;
import com.obtezo.zuoyeshenqi.afanti.camera.CameraManager;

class PreviewFrameCallback implements Camera.PreviewCallback {

    final PreviewSampler sampler;

    PreviewFrameCallback(PreviewSampler sampler1) {
        sampler = sampler1;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The counter advances on each early frame, so frames with counts 0 to 4 return here and
        // analysis starts at count 5.
        if (CameraManager.getPreviewFrameCount(sampler.cameraManager) < 5) {
            CameraManager.nextPreviewFrame(sampler.cameraManager);
            return;
        }
        boolean dark = false;
        if (CameraManager.getCamera(sampler.cameraManager) == null || data == null ||
                (CameraManager.getPreviewListener(sampler.cameraManager) != null &&
                        CameraManager.getPreviewListener(sampler.cameraManager).isReadyForCapture()
                )) {
            return;
        }
        Camera.Size size = null;
        // A failed parameter read leaves size null, and the frame is then skipped.
        try {
            size = CameraManager.getCamera(sampler.cameraManager).getParameters().getPreviewSize();
        } catch (Exception ex) {
            Logger.verbose("CameraManager", "onPreviewFrame getParameters failed");
        }
        if (size != null && size.width > 0 && size.height > 0) {
            int width = size.width;
            int height = size.height;

            dark = CameraManager.checkFrameDark(sampler.cameraManager, data, width, height);

            // The two branches need opposite values of the auto-flash preference, so at most one
            // of them runs for a frame.
            if (CameraManager.displayRotation == 0 && !PrefsManager.getInstance().getBoolean("FLASH_MODE_AUTO", false)) {
                if (dark) {
                    if (CameraManager.getPreviewListener(sampler.cameraManager) != null)
                        CameraManager.getPreviewListener(sampler.cameraManager).onCaptureFinished();
                }
            }
            if (dark && !CameraActivity.sCameraBusy && PrefsManager.getInstance().getBoolean("FLASH_MODE_AUTO", false)) {
                if (CameraManager.getPreviewListener(sampler.cameraManager) != null)
                    CameraManager.getPreviewListener(sampler.cameraManager).onPreviewChanged(true);
            }
        }
    }
}
