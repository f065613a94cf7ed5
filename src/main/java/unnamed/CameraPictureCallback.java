/*
 * Picture callback that passes the captured bytes and their orientation to the camera activity's
 * captured-image handler, with null as the argument before the data.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;

/**
 * 拍照完成后把图片数据交给CameraActivity处理
 */
public class CameraPictureCallback implements PhotoModule.PictureCallback {
	final CameraActivity activity;

	public CameraPictureCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onPictureTaken(byte[] data, int orientation) {
		CameraActivity.callHandleCapturedImage(activity, null, data, orientation);
	}
}
