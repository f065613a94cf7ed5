/*
 * Records every change of the switch: it logs the new state and writes it as a boolean under
 * SETTING_AUTO_RECOMMAND, committing straight away through PrefsManager.
 */
package unnamed;

import android.widget.CompoundButton;

import com.obtezo.zuoyeshenqi.afanti.activity.SettingsActivity;

public class SettingsAutoRecommendListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsActivity activity;

    public SettingsAutoRecommendListener(SettingsActivity act) {
        this.activity = act;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        Logger.debug("Setting", "1v1AutoRecommend: " + isChecked);
        PrefsManager.getInstance().setBoolean("SETTING_AUTO_RECOMMAND", isChecked).commit();
    }
}
