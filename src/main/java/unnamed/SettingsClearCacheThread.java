/*
 * Runs ConnectionManager.logout on its own thread, keeps the result in pendingIndex, then sends
 * message 35191 so SettingsClearCacheHandler acts on it.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.SettingsActivity;

public class SettingsClearCacheThread extends Thread {

    final SettingsActivity activity;

    public SettingsClearCacheThread(SettingsActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        ConnectionManager communicator = ConnectionManager.getInstance();
        // Written before the message is sent, so the handler reads this run's result.
        activity.pendingIndex = communicator.logout();
        SettingsActivity.getActivityHandler(activity).sendEmptyMessage(
                35191);
    }
}
