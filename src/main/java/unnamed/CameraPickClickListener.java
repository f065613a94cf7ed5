/*
 * Click listener that hands each click, with the clicked view, to the camera activity's
 * photoFromPick.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;

/**
 * 按下photo按钮的时候从相册选取图片
 */
public class CameraPickClickListener implements View.OnClickListener {
	final CameraActivity activity;

	public CameraPickClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		this.activity.photoFromPick(v);
	}
}
