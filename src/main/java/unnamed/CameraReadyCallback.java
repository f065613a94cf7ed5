/*
 * Capture callback whose only action is to launch the system camera through the activity when
 * opening the camera fails.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;

/**
 * 相机打开失败时的回调
 */
public class CameraReadyCallback implements PhotoModule.CaptureCallback {
	final CameraActivity activity;

	public CameraReadyCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onOpenFailed() {
		CameraActivity.callLaunchSystemCamera(this.activity);
	}
}
