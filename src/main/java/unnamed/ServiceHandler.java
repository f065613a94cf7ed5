/*
 * Runs ObtezoService work chosen by message code: 1814 processes answers, 49494 flushes analytics
 * when enabled, 1623 syncs read ids, and 1508 reports a failure; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.network.ServerException;
import com.obtezo.zuoyeshenqi.afanti.service.ObtezoService;

public class ServiceHandler extends Handler {
    final ObtezoService service;

    public ServiceHandler(ObtezoService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1814:
                ObtezoService.processAnswers(service);
                break;
            case 49494:
                AnalyticsUtils.flushIfEnabled();
                break;
            case 1623:
                ReadMarkManager.getInstance().syncReadIds();
                break;
            case 1508:
                // The message's obj must be a ServerException or null, or the cast throws
                // ClassCastException.
                ObtezoService.notifyFailed(service, 0, (ServerException) message.obj);
                break;
            default:
                break;
        }
    }
}
