/*
 * Thread that posts LOADCOMPLETE to the contact activity's handler, so the contact loading itself
 * happens in ChooseContactHandler on that handler's thread.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.ChooseContactActivity;

public class ChooseContactLoadThread extends Thread {
    final ChooseContactActivity activity;

    public ChooseContactLoadThread(ChooseContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChooseContactActivity.getHandler(activity).sendEmptyMessage(ChooseContactHandler.LOADCOMPLETE);
    }
}
