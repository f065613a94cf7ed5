/*
 * Launches the camera screen from the photo guide on each click. The guide activity is not
 * finished, so it stays below the camera in the back stack.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PhotoGuideActivity;

public class PhotoGuideCameraClickListener implements View.OnClickListener {
    final PhotoGuideActivity activity;

    public PhotoGuideCameraClickListener(PhotoGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, CameraActivity.class));
    }
}
