/*
 * Each click calls the static HomeFragment.dismissTips with the fragment given at construction;
 * the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.HomeFragment;

public class HomeSecondaryClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    public HomeSecondaryClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        HomeFragment.dismissTips(fragment);
    }
}
