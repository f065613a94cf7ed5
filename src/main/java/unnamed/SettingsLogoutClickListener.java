/*
 * Forwards a tap on the logout view to SettingsActivity.confirmLogout; it does no other work
 * itself.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.SettingsActivity;

public class SettingsLogoutClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    public SettingsLogoutClickListener(SettingsActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.confirmLogout();
    }
}
