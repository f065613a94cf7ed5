package unnamed;

import com.obtezo.zuoyeshenqi.afanti.service.ObtezoService;

import java.util.TimerTask;

/**
 * The service's one-second tick: while questions wait for answers and no fetch is running, it
 * fetches their results once.
 */
public class AnswerRefreshTask extends TimerTask {
    final ObtezoService service;

    public AnswerRefreshTask(ObtezoService service) {
        this.service = service;
    }

    @Override
    @BackgroundThread
    public void run() {
        if (!ObtezoService.serviceRunning.get() || !LoginChecker.isNetworkAvailable()) {
            return;
        }
        // Only one fetch at a time; the fetch or the answer handling clears the flag again.
        if (ObtezoService.isFetching(service).compareAndSet(false, true)) {
            service.new AnswerFetchTask().run();
        }
    }
}
