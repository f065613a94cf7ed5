/*
 * Sends a keep-alive through the service, then reposts itself on the send handler after the
 * service's delay; a delay of zero or less ends the repeating.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.service.WhiteBoardService;

public class WhiteBoardRepeatRunnable implements Runnable {
    final WhiteBoardService service;

    public WhiteBoardRepeatRunnable(WhiteBoardService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.sendKeepAlive();
        if (WhiteBoardService.getDelay(service) > 0L) {
            service.sendHandler.postDelayed(this, WhiteBoardService.getDelay(service));
        }
    }
}
