/*
 * Click listener that finishes the camera activity. When its fromWhere value is 13 or 14, it first
 * starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so a running MainActivity in the task is
 * brought forward with the activities above it cleared.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;

public class CameraExitClickListener implements View.OnClickListener {
	final CameraActivity activity;

	public CameraExitClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		if(CameraActivity.getFromWhere(this.activity) == 13
                || CameraActivity.getFromWhere(this.activity) == 14) {
			this.activity.startActivity(new Intent(this.activity, MainActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}

		this.activity.finish();
	}
}
