/*
 * Handles the dialog's confirm button by dismissing the dialog and then starting an ACTION_CALL
 * intent for a "tel:" URI through the given Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class DialPhoneListener implements DialogInterface.OnClickListener {

    final String phone;
    final Activity activity;

    DialPhoneListener(String phoneNum, Activity activity) {
        phone = phoneNum;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // ACTION_CALL places the call directly instead of opening the dialer, and Android requires
        // the CALL_PHONE permission for it.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
