/*
 * Handler that applies orientation changes to the camera screen. Message 1 carries an Integer
 * angle. For 0, 90 or 270, it rotates the activity's views from lastOrientation to that angle,
 * fades out the hint and stores the angle. lastOrientation is then passed to CameraManager as the
 * display rotation; other codes do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;
import com.obtezo.zuoyeshenqi.afanti.camera.CameraManager;

public class CameraRotationHandler extends Handler {
	final CameraActivity activity;

	public CameraRotationHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
			case 1:
				// 读取message中的UI旋转角度
				int rotate = (Integer) msg.obj;
				// Example: from 90 back to 0 calls rotateViews(-90, 0), and from 270 it calls
				// rotateViews(90, 0). From the starting value -2 no rotation runs, since only 90
				// and 270 are matched here.
				if (rotate == 0) {
					if (this.activity.lastOrientation == 90) {
						CameraActivity.callRotateViews(this.activity, -90, 0);
					} else if (this.activity.lastOrientation == 270) {
						CameraActivity.callRotateViews(this.activity ,90, 0);
					}
					CameraActivity.callFadeOutHint(this.activity, 0);
					this.activity.lastOrientation = rotate;
				} else if (rotate == 90) {
					if (this.activity.lastOrientation == -2
                            || this.activity.lastOrientation == 0) {
						CameraActivity.callRotateViews(this.activity, 0, -90);
					} else if (this.activity.lastOrientation == 270) {
						CameraActivity.callRotateViews(this.activity, 90, 270);
					}
					CameraActivity.callFadeOutHint(this.activity, 90);
					this.activity.lastOrientation = rotate;
				} else if (rotate == 270) {
					if (this.activity.lastOrientation == -2
                            || this.activity.lastOrientation == 0) {
						CameraActivity.callRotateViews(this.activity, 0, 90);
					} else if (this.activity.lastOrientation == 90) {
						CameraActivity.callRotateViews(this.activity , -90, -270);
					}
					CameraActivity.callFadeOutHint(this.activity, 270);
					this.activity.lastOrientation = rotate;
				}

				// Uses the stored lastOrientation rather than msg.obj, so an unmatched angle such
				// as 180 re-sends the previous rotation.
				CameraManager.setDisplayRotation(this.activity.lastOrientation);
				Logger.debug("Camera activity","rotate angle " + msg.obj);
				break;
			default:
				break;
		}
	}
}
