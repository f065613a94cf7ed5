/*
 * Runnable run through the mall JavaScript bridge when an item is chosen. It opens the convert
 * dialog for that item and position, then counts the page.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.MallActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MallActivity.MallJsBridge;
import com.obtezo.zuoyeshenqi.afanti.basicclass.MallItem;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

public class MallItemClickRunnable implements Runnable {
    final MallJsBridge holder;
    final MallItem item;
    final int position;

    public MallItemClickRunnable(MallJsBridge holder, MallItem item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void run() {
        // checkAccountLogin runs only while the page count is 0, because of short-circuit
        // evaluation. After the first run the check is skipped and the dialog opens directly.
        if (MallActivity.getPageCount(holder.activity) != 0 || ObtezoUtils.checkAccountLogin(holder.activity)) {
            new DialogCreators.ConvertDialogCreator(item, position, holder.activity).show();
        }

        // The count goes up whether or not the dialog was shown.
        MallActivity.incrementPageCount(holder.activity);
    }
}
