/*
 * Tab click handler. When the tapped tab is the one already recorded as current, it refreshes the
 * fragment on screen, then records the tab host's current tab for the next click.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.TabHostBaseFragment;

public class MainTabClickListener2 implements View.OnClickListener {

    final MainActivity mainActivity;

    public MainTabClickListener2(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("MainActivity", "current tab " + MainActivity.getCurrentTabIndex(mainActivity));
        // tapping the already selected tab refreshes its fragment
        if (MainActivity.getCurrentTabIndex(mainActivity) == MainActivity.getTabHost(mainActivity).getCurrentTab()) {

            TabHostBaseFragment currentFragment = MainActivity.getCurrentFragment(mainActivity);
            if (currentFragment != null) {
                currentFragment.onTabRefresh();
            }
        }

        // The index is stored after the comparison, so the next click compares against this tab.
        // For example, a stored index of 1 and a current tab of 1 trigger a refresh.
        MainActivity.setCurrentTabIndex(mainActivity, MainActivity.getTabHost(mainActivity).getCurrentTab());
    }
}
