package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a text in a plain alert with one "确定" button, e.g. a web page's alert().
 */
public class AlertHelper {
    private final Activity activity;

    public AlertHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is shown while the activity is finishing, since the dialog could not attach.
     */
    public void show(String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getResources().getString(R.string.dialog_message_btn_string), null)
                .show();
    }
}
