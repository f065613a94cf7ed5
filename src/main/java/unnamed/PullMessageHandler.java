/*
 * Handles the pull service's messages by code: 2 pulls messages through the MessagePullManager
 * singleton, while 1 cancels the service's timer, stops the service and logs that the task
 * completed. Any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.service.PullMessageService;

public class PullMessageHandler extends Handler {
    final PullMessageService service;

    public PullMessageHandler(PullMessageService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                MessagePullManager.getInstance().pullMessages();
                break;
            case 1:
                PullMessageService.getTimer(service).cancel();
                service.stopSelf();
                Logger.debug(PullMessageService.getTag(service), "task completed.");
                break;
            default:
                break;
        }
    }
}
