/*
 * Checks both heartbeat directions once a second on the service's handler.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.service.WhiteBoardService;

public class WhiteBoardTickRunnable implements Runnable {
    final WhiteBoardService service;

    public WhiteBoardTickRunnable(WhiteBoardService service) {
        this.service = service;
    }

    @Override
    public void run() {
        long currentTime = System.currentTimeMillis();
        // With a timeout of 5000 and the last receipt at 1000, a tick at 6000 clears the received
        // flag and calls onAck(1) once; the flag then stays false until something sets it again.
        if (WhiteBoardService.isHeartbeatReceived(service)) {
            long elapsed = currentTime - WhiteBoardService.getLastReceiveTime(service);
            if (elapsed >= WhiteBoardService.getHeartbeatTimeout(service)) {
                WhiteBoardService.setHeartbeatReceived(service, false);
                if (WhiteBoardService.getCallback(service) != null) {
                    WhiteBoardService.getCallback(service).onAck(1);
                }
            }
        }
        long sinceSend = currentTime - WhiteBoardService.getLastSendTime(service);
        if (sinceSend >= WhiteBoardService.getHeartbeatSpan(service)) {
            // The send time is updated before the heartbeat is triggered, so the next heartbeat
            // waits a full span.
            WhiteBoardService.setLastSendTime(service, currentTime);
            WhiteBoardService.triggerHeartbeat(service);
        }
        // Reposted on every run; nothing here stops the loop.
        service.handler.postDelayed(this, 1000L);
    }
}
