package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.SettingsActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.PersonalityFragment;

/**
 * Opens the settings screen from the "me" tab; no login is needed.
 */
public class SettingsClickListener implements View.OnClickListener {
    final PersonalityFragment fragment;

    public SettingsClickListener(PersonalityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openPage(SettingsActivity.class, false);
    }
}
