/*
 * Handles load results for the seek-help list on the handler's thread, acting only on what 23.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.SeekHelpActivity;

public class SeekHelpMessageHandler extends Handler {
    final SeekHelpActivity activity;

    public SeekHelpMessageHandler(SeekHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 23:
                SeekHelpActivity.refreshListOf(activity, msg.arg1);
                // Loading is cleared after the list refresh, so new pulls are accepted only once
                // the list is updated.
                SeekHelpActivity.setLoading(activity, false);
                break;
            default:
                break;
        }
    }
}
