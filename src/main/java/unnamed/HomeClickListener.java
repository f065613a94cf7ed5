/*
 * Passes each click to the static HomeFragment.launchCamera with the fragment given at
 * construction; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;

public class HomeClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    public HomeClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        HomeFragment.launchCamera(fragment);
    }
}
