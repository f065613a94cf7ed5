/*
 * Worker thread that loads one page of package records, stores the reply on the activity and hands
 * control back through a Handler.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.activity.RechargeCardsActivity;

/**
 * Fetches the recharge records of the current page, then posts the callback.
 */
public class DataFetchThread extends Thread {
    final RechargeCardsActivity activity;
    final Handler handler;
    final Runnable callback;

    public DataFetchThread(RechargeCardsActivity activity, Handler handler, Runnable callback) {
        this.activity = activity;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The blocking request runs on this worker thread rather than on the handler's thread, and
        // the page index is read when run starts.
        RechargeCardsActivity.setResponse(activity, ConnectionManager.getInstance()
                .whiteboardPackageRecords(RechargeCardsActivity.getPageIndex(activity)));
        // This is posted only after setResponse, so the callback finds the new reply already
        // stored.
        handler.post(callback);
    }
}
