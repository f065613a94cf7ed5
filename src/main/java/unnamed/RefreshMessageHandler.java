/*
 * Handler that tells the refreshable activity a load finished. Every what code other than 1793 is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.RefreshableBaseActivity;

public class RefreshMessageHandler extends Handler {
    final RefreshableBaseActivity activity;

    public RefreshMessageHandler(RefreshableBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1793:
                // arg1 is handed unchanged to onLoadFinished, so the sender of what 1793 decides
                // its value.
                activity.onLoadFinished(msg.arg1);
                break;
            default:
                break;
        }
    }
}
