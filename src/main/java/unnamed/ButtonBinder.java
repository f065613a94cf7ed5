/*
 * Wires a button so that a click passes the promotion's download URL to DownloadHelper; if any
 * argument is null, nothing is wired.
 */
package unnamed;

import android.app.Activity;
import android.widget.Button;

public class ButtonBinder {

    public static void bindClick(Activity activity, Button button, Promotion promotion) {
        if (activity == null || button == null || promotion == null) {
            return;
        }
        button.setOnClickListener(new CopyTextClickListener(promotion, activity));
    }
}
