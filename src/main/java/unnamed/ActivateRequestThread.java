/*
 * Background worker for card activation that makes the blocking activation request off the UI
 * thread, stores the raw reply in the adapter's shared responseJson field, then posts the result
 * callback to the adapter's handler.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.pojo.RechargeCard;

class ActivateRequestThread extends Thread {
    private final RechargeCardAdapter adapter;
    private final RechargeCard card;
    private final Runnable callback;

    ActivateRequestThread(RechargeCardAdapter adapter, RechargeCard card, Runnable callback) {
        this.adapter = adapter;
        this.card = card;
        this.callback = callback;
    }

    @Override
    public void run() {
        adapter.responseJson = ConnectionManager.getInstance().activeWhiteBoardPackage(card.record_id);
        adapter.handler.post(callback);
    }
}
