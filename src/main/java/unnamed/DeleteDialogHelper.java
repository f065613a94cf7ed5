/*
 * Decides whether to show a dialog suggesting the user clear cached images, based on the size of
 * the merged question list and on the image cache size. The dialog can appear when the list has
 * exactly 30 items and again at exactly 60 items. Two preference flags make each of these happen
 * at most once. After the list reaches 60 or more, every later call returns at the first flag
 * check.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.ObtezoUtils;

import java.util.ArrayList;

/**
 * Shows a dialog suggesting to clear the question history, once at each of two list sizes.
 */
public class DeleteDialogHelper {
    private static final int FIRST_THRESHOLD = 30;
    private static final int SECOND_THRESHOLD = 60;

    public static void showDeleteDialogs(BackActionBarActivity context) {
        if (context == null) {
            return;
        }
        if (PrefsManager.getInstance().getBoolean("SHOW_DELETE_DIALOG_TWICE", false)) {
            return;
        }
        ArrayList<Object> list = QuestionManager.getInstance().getMergedList(context);
        int count = list != null ? list.size() : 0;
        // This flag is set before the equality test, so a list that is already past 60 disables
        // the dialog for good without it ever showing at 60.
        if (count >= SECOND_THRESHOLD) {
            PrefsManager.getInstance().setBoolean("SHOW_DELETE_DIALOG_TWICE", true).commit();
        }
        if (!(count == FIRST_THRESHOLD || count == SECOND_THRESHOLD)) {
            return;
        } else if (count == FIRST_THRESHOLD) {
            if (PrefsManager.getInstance().getBoolean("SHOW_DELTE_DIALOG_ONECE", false)) {
                return;
            }
            PrefsManager.getInstance().setBoolean("SHOW_DELTE_DIALOG_ONECE", true).commit();
        }
        if (count <= 0) {
            return;
        }
        long cacheSize = ObtezoUtils.getImageCacheSize();
        long size1 = (cacheSize / 1024) / 1024; //whole megabytes
        // Hundredths from the leftover kilobytes; for example 1536 KB gives size1 = 1 and size2 =
        // 512 * 100 / 1024 = 50, shown as "1.50".
        long size2 = ((cacheSize / 1024) % 1024) * 100 / 1024; //fraction from the remaining kilobytes
        // No dialog for a cache smaller than 11 KB. Example: 10 KB gives size1 = 0 and size2 = 10
        // * 100 / 1024 = 0.
        if (size1 == 0 && size2 == 0) {
            return;
        }
        CommonDialog dialog = new CommonDialog(context);
        String msg = context.getResources().getString(R.string.dialog_msg_suggest_delete_cache);
        // Fills the message's two placeholders with the item count and the size in megabytes, with
        // the hundredths padded to two digits. Example: 5 hundredths shows as "0.05".
        msg = String.format(msg, count + "", size1 + "." + String.format("%02d", size2));
        dialog.setMessage(msg);
        dialog.createDialog().show();
        // The positive button only dismisses the dialog; the negative button opens the question
        // history screen.
        dialog.setPositiveButton("下次吧", new DismissListener2());
        dialog.setNegativeButton("去清理", new GoToHistoryListener(context));
    }
}
