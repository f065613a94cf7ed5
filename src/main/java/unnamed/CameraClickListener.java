/*
 * Click handler on the home fragment that opens the camera screen with the FROM_WHERE extra set to
 * 15, starting it through the fragment rather than through its activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.CameraActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;

public class CameraClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    public CameraClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), CameraActivity.class);
        intent.putExtra("FROM_WHERE", 15);
        fragment.startActivity(intent);
    }
}
