/*
 * Relays socket events to WhiteBoardService. A closed socket stops the UDP socket and reports
 * error 1 to the callback. Received or sent data updates the service's receive or ping time and
 * passes the bytes on. The times are updated even when no callback is set.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.service.WhiteBoardService;

public class WhiteBoardSocketListener implements SocketEventListener {
    final WhiteBoardService service;

    public WhiteBoardSocketListener(WhiteBoardService service) {
        this.service = service;
    }

    @Override
    public void onSocketClosed2() {
        Logger.info("SIP", "WhiteBoardService :: onSocketClosed()");
        service.stopUdpSocket();
        if (WhiteBoardService.getCallback(service) != null) {
            WhiteBoardService.getCallback(service).onError(1);
        }
        Logger.info("SIP", "WB_SERVICE ## 3");
    }

    @Override
    public void onDataReceived(byte[] data, int length) {
        // WhiteBoardTickRunnable measures its heartbeat timeout from this time.
        WhiteBoardService.setLastReceiveTime(service, System.currentTimeMillis());
        if (WhiteBoardService.getCallback(service) != null) {
            WhiteBoardService.getCallback(service).onDataReceived(data, length);
        }
    }

    @Override
    public void onDataSent(byte[] data, int length) {
        WhiteBoardService.setLastPingTime(service, System.currentTimeMillis());
        if (WhiteBoardService.getCallback(service) != null) {
            WhiteBoardService.getCallback(service).onDataSent(data, length);
        }
    }
}
