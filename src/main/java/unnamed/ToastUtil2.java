/*
 * Shows toasts through the application context. showLong and showShort share one Toast, so a new
 * message replaces the text of the toast already showing instead of stacking, and its duration
 * stays whatever the first call chose. showShortWithPrefix always makes a separate toast, with
 * APP_PREFIX and a newline placed before the text.
 */
package unnamed;

import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

public class ToastUtil2 {
    private static final String APP_PREFIX = "afanti";
    private static Toast toast;

    public static void showLong(String info) {
        if (toast == null)
            toast = Toast.makeText(LeshangxueApplication.getInstance(), info, Toast.LENGTH_LONG);
        else
            toast.setText(info);
        toast.show();
    }

    public static void showShort(String info) {
        if (toast == null)
            toast = Toast.makeText(LeshangxueApplication.getInstance(), info, Toast.LENGTH_SHORT);
        else
            toast.setText(info);
        toast.show();
    }

    public static void showShortWithPrefix(String info) {
        Toast.makeText(LeshangxueApplication.getInstance(), APP_PREFIX + "\n" + info, Toast.LENGTH_SHORT).show();
    }
}
