/*
 * Click handler that opens an SMS compose screen addressed to every checked contact, with the
 * activity's refreshed share text as the message body.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.activity.ChooseContactActivity;

public class ChooseContactSmsClickListener implements View.OnClickListener {
    final ChooseContactActivity activity;
    
    public ChooseContactSmsClickListener(ChooseContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ChooseContactActivity.getCheckedStates(activity).size() == 0) {
        }
        StringBuffer sb = new StringBuffer();
        // Flag i selects contact i, and each number is followed by ';', so two checked contacts
        // give "n1;n2;".
        for (int i = 0; i < ChooseContactActivity.getCheckedStates(activity).size(); ++i) {
            if (ChooseContactActivity.getCheckedStates(activity).get(i)) {
                sb.append(ChooseContactActivity.getDisplayedContacts(activity).get(i).getPhoneNumber()).append(';');
            }
        }
        // If nothing is checked, the URI is just "smsto:" with no recipient.
        Uri uri = Uri.parse("smsto:" + sb.toString());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // The share text is refreshed before it is read, so the body uses its current value.
        ChooseContactActivity.refreshShareText(activity);
        intent.putExtra("sms_body", activity.shareText);
        activity.startActivity(intent);
    }
}
