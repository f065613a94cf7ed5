/*
 * Timer task that, on each tick while the network is available, advances the service's pulls and
 * its shared pull counter, and posts message 1623 to the service handler whenever the counter
 * reaches a multiple of the pull round.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.service.ObtezoService;

import java.util.TimerTask;

public class HeartbeatTask extends TimerTask {
    final ObtezoService service;

    public HeartbeatTask(ObtezoService service) {
        this.service = service;
    }

    @Override
    @BackgroundThread
    public void run() {
        if (LoginChecker.isNetworkAvailable()) {
            ObtezoService.tickPulls(service);
            int counter = ObtezoService.getPullCounter(service).incrementAndGet();
            if (counter % ObtezoService.getPullRound(service) == 0) {
                ObtezoService.getHandler(service).sendEmptyMessage(1623);
                ObtezoService.getPullCounter(service).set(counter / ObtezoService.getPullRound(service));
            }
        }
    }
}
