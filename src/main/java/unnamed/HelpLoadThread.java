/*
 * Worker thread that drives HelpHandler. It signals the start, stores the help URL string resource
 * through setHelpTitle, then signals the handler to load it.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.HelpActivity;

public class HelpLoadThread extends Thread {
    final HelpActivity activity;

    public HelpLoadThread(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    public void run() {
        HelpActivity.getHandler(this.activity).sendEmptyMessage(424535);
        HelpActivity.setHelpTitle(this.activity, this.activity.getResources().getString(R.string.doubao_help_url));
        // Sent after the store, so the handler reads the new value.
        HelpActivity.getHandler(this.activity).sendEmptyMessage(1814);
    }
}
