/*
 * On each toggle, logs the new vibrate state and stores it as a boolean under SETTING_VIBRATE,
 * committing it at once through PrefsManager.
 */
package unnamed;

import android.widget.CompoundButton;

import com.obtezo.zuoyeshenqi.afanti.activity.SettingsActivity;

public class SettingsVibrateListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsActivity activity;

    public SettingsVibrateListener(SettingsActivity act) {
        this.activity = act;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Logger.debug("Setting", "Shake: " + isChecked);
        PrefsManager.getInstance().setBoolean("SETTING_VIBRATE", isChecked).commit();
    }
}
