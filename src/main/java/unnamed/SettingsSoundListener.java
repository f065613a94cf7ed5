/*
 * On each toggle, logs the new sound state and stores it as a boolean under SETTING_SOUND,
 * committing it at once through PrefsManager.
 */
package unnamed;

import android.widget.CompoundButton;

import com.obtezo.zuoyeshenqi.afanti.activity.SettingsActivity;

public class SettingsSoundListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsActivity activity;

    public SettingsSoundListener(SettingsActivity act) {
        this.activity = act;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        Logger.debug("Setting", "Sound:" + checked);
        PrefsManager.getInstance().setBoolean("SETTING_SOUND", checked).commit();
    }
}
