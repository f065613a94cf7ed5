/*
 * Gives an activity dark status-bar icons on API 23 and later by adding a flag to its decor view;
 * older versions stay unchanged.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏文字和图标改为深色(6.0以上), 用于浅色状态栏
 */
public class StatusBarUtils {

    public static void setDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // ORing keeps the other system UI flags already set.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
