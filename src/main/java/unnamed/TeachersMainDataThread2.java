/*
 * Runs one network fetch on its own thread. It reads the fragment's filter, grade and page size,
 * stores the raw reply through setLastResponse, then posts the runnable, which reads that reply
 * back on the handler's thread.
 */
package unnamed;

import android.os.Handler;

import com.obtezo.zuoyeshenqi.afanti.fragment.TeachersMainFragment;

/**
 * Fetches the teachers tab (the mixed teacher list) off the UI thread for the current filter,
 * stores the reply on the fragment and then posts the given runnable to the handler.
 */
public class TeachersMainDataThread2 extends Thread {
    final TeachersMainFragment fragment;
    final Handler handler;
    final Runnable runnable;

    public TeachersMainDataThread2(TeachersMainFragment fragment, Handler handler, Runnable runnable) {
        this.fragment = fragment;
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        TeacherFilter filter = TeachersMainFragment.getTeacherFilter(fragment);
        // The sort sent is indexValues[sortIndex], not the index itself. A null reply is stored as
        // it is.
        TeachersMainFragment.setLastResponse(fragment, ConnectionManager.getInstance().getMixTeachersQuestion(
                TeachersMainFragment.getNormalizedGrade(fragment),
                TeachersMainFragment.getTeachersPerPage(fragment),
                filter.getSubjectStr(),
                filter.getTypeIndex(),
                filter.indexValues[filter.getSortIndex()]));
        // Posted after the store, so the runnable reads this fetch's reply unless another fetch
        // has stored one since.
        handler.post(runnable);
    }
}
