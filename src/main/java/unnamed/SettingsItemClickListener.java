/*
 * Routes taps on settings list rows by position: 3 opens the clear-cache dialog, 4 opens help and
 * 5 opens about. Any other position does nothing, so these numbers must follow the adapter's row
 * order.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti.activity.SettingsActivity;

public class SettingsItemClickListener implements AdapterView.OnItemClickListener {

    final SettingsActivity activity;

    public SettingsItemClickListener(SettingsActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 3) {
            activity.showClearCacheDialog();
        } else if (position == 4) {
            activity.openHelp();
        } else if (position == 5) {
            activity.openAbout();
        }
    }
}
