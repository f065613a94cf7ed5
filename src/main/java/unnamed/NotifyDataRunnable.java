/*
 * Wraps the question detail adapter's notifyDataSetChanged call in a Runnable, so the refresh can
 * be posted and run later.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionDetailListAdapter;

public class NotifyDataRunnable implements Runnable {
    final QuestionDetailListAdapter adapter;

    public NotifyDataRunnable(QuestionDetailListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        this.adapter.notifyDataSetChanged();
    }
}
