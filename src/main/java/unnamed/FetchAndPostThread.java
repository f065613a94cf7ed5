/*
 * Background thread that fetches the assign info from ConnectionManager and stores it as the
 * fragment's tip text. It then posts the given runnable to the handler, so the runnable runs only
 * after the text is set.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.fragment.WhiteBoardDispatchFragment;

public class FetchAndPostThread extends Thread {

    final WhiteBoardDispatchFragment fragment;
    final Handler handler;
    final Runnable runnable;

    public FetchAndPostThread(WhiteBoardDispatchFragment fragment, Handler handler, Runnable runnable) {
        this.fragment = fragment;
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        WhiteBoardDispatchFragment.setTipText(fragment, ConnectionManager.getInstance().getAssignInfo());
        handler.post(runnable);
    }

}
