/*
 * Handles messages for the question detail screen; only message 1373 acts, running the account
 * login check against the adapter's activity when the adapter reports that a check is needed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

public class RecommendHandler extends Handler {
    final QuestionDetailListAdapter adapter;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so this object
     * must be built on a thread that has one.
     */
    public RecommendHandler(QuestionDetailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1373:
                if (QuestionDetailListAdapter.needsLoginCheck(this.adapter)) {
                    ObtezoUtils.checkAccountLogin(QuestionDetailListAdapter.getActivity(this.adapter));
                }
                break;
            default:
                break;
        }
    }
}
