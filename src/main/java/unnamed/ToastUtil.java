/*
 * Every show and showShort overload ends in show(String, int, int, int), which inflates a custom
 * toast layout with an optional icon. It drops a toast when the same text was shown less than two
 * seconds earlier. Resource ids are resolved through the application instance, with optional
 * format arguments. Unless given, the duration is long, there is no icon and gravity is bottom;
 * showShort uses the short duration.
 */
package unnamed;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

public class ToastUtil {
    /**
     * Static state read and written by every show call; it starts as an empty string and zero, so
     * the first non-empty message is never dropped.
     */
    private static String lastMessage = "";
    private static long lastShownTime = 0;
    public static void show(int resId) {
        show(resId, Toast.LENGTH_LONG, 0);
    }
    public static void show(int resId, int icon) {
        show(resId, Toast.LENGTH_LONG, icon);
    }
    public static void show(int resId, int duration, int icon) {
        show(resId, duration, icon, Gravity.BOTTOM);
    }
    public static void show(int resId, int duration, int icon, int gravity) {
        show(LeshangxueApplication.getInstance().getString(resId), duration, icon, gravity);
    }

    public static void show(int resId, int duration, int icon, int gravity, Object... formatArgs) {
        show(LeshangxueApplication.getInstance().getString(resId, formatArgs), duration, icon, gravity);
    }

    public static void show(int resId, Object... formatArgs) {
        // Passes duration 0, which is Toast.LENGTH_SHORT, while the other resource overloads
        // default to LENGTH_LONG.
        show(resId, 0, 0, Gravity.BOTTOM, formatArgs);
    }
     public static void show(String message) {
         show(message, Toast.LENGTH_LONG, 0, Gravity.BOTTOM);
     }
     public static void show(String message, int icon) {
         show(message, Toast.LENGTH_LONG, icon, Gravity.BOTTOM);
     }
     public static void show(String message, int duration, int icon) {
         show(message, duration, icon, Gravity.BOTTOM);
     }
     public static void show(String message, int duration, int icon, int gravity) {
            // Null and empty messages are dropped without touching the duplicate-check state.
            if(null != message && !message.equalsIgnoreCase("")) {
                long now = System.currentTimeMillis();
                // The comparison ignores case, so SAVED shown right after Saved counts as a
                // repeat. Example: the same text at 1000 ms and again at 2500 ms is dropped
                // because 1500 is not over 2000, while at 3100 ms it shows. Math.abs also lets it
                // show if the clock has moved back by more than two seconds.
                if (!message.equalsIgnoreCase(lastMessage)
                        || Math.abs(now - lastShownTime) > 2* 1000) {
                    LayoutInflater inflater = LayoutInflater.from(LeshangxueApplication.getInstance());
                    View layout = inflater.inflate(R.layout.main_toast_layout, null);
                    TextView textView = (TextView) layout.findViewById(R.id.tv_toast);
                    textView.setText(message);
                    // Icon 0 means no icon, and the image view keeps the visibility set in the
                    // layout.
                    if(icon != 0) {
                        ImageView img = (ImageView)layout.findViewById(R.id.iv_toast);
                        img.setImageResource(icon);
                        img.setVisibility(View.VISIBLE);
                    }
                    Toast toast = new Toast(LeshangxueApplication.getInstance());
                    toast.setView(layout);
                    if(gravity == Gravity.CENTER){
                        //居中的Toast不偏移,其余位置上移100像素
                        toast.setGravity(gravity, 0, 0);
                    }else{
                        // Non-centered toasts are offset by 100 pixels on the y axis.
                        toast.setGravity(gravity, 0, 100);
                    }
                    toast.setDuration(duration);
                    toast.show();
                    // Updated only when a toast is actually shown, so dropped repeats do not
                    // extend the two-second window.
                    lastMessage = message;
                    lastShownTime = System.currentTimeMillis();
                }
            }
    }
    public static void showShort(int resId) {
        show(resId, Toast.LENGTH_SHORT, 0);
    }
     public static void showShort(String message) {
         show(message, Toast.LENGTH_SHORT, 0, Gravity.BOTTOM);
     }
}
