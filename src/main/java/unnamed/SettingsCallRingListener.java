/*
 * On each toggle of the switch, logs the new state and writes it as a boolean under
 * SETTING_CALL_RING, committing it at once through PrefsManager.
 */
package unnamed;

import android.widget.CompoundButton;

import com.obtezo.zuoyeshenqi.afanti.activity.SettingsActivity;

public class SettingsCallRingListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsActivity activity;

    public SettingsCallRingListener(SettingsActivity act) {
        this.activity = act;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        Logger.debug("Setting", "1v1CallRing: " + isChecked);
        PrefsManager.getInstance().setBoolean("SETTING_CALL_RING", isChecked).commit();
    }
}
