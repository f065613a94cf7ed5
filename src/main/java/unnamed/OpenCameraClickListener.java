/*
 * When the camera button is tapped, it switches a WhiteBoardBaseActivity host to a translucent
 * status bar. It then opens CameraActivity for a result and hides the camera tip.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.WhiteBoardBaseActivity;

class OpenCameraClickListener implements View.OnClickListener {
    final WorkingFragment fragment;
    OpenCameraClickListener(WorkingFragment f) { this.fragment = f; }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() instanceof WhiteBoardBaseActivity) {
            WhiteBoardBaseActivity.setTranslucentStatusOf((WhiteBoardBaseActivity) fragment.getActivity(), true);
        }
        Intent camIntent = new Intent(fragment.getActivity(), CameraActivity.class);
        camIntent.putExtra("FROM_WHERE", 11);
        // Started from the activity, so the result returns to the activity's result handler with
        // request code 196, not to this fragment.
        fragment.getActivity().startActivityForResult(camIntent, 196);
        fragment.hideCameraTip();
    }
}
