/*
 * Handler for the contact picker. On LOADCOMPLETE it reads the phone contacts into the activity's
 * displayed list, keeps a copy as the full list, and adds one unchecked flag per contact. On
 * failure it shows the progress icon and a toast. Both codes dismiss the progress dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.activity.ChooseContactActivity;

import java.util.ArrayList;

public class ChooseContactHandler extends Handler {
    final ChooseContactActivity activity;
    
    public ChooseContactHandler(ChooseContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ChooseContactHandler.LOADCOMPLETE:
                // loadPhoneContacts fills the displayed list and returns whether it succeeded. The
                // copy taken next must come after it so that it holds the loaded entries.
                if (ContactsUtil.loadPhoneContacts(activity.activityContext, ChooseContactActivity.getDisplayedContacts(activity), true)) {
                    ChooseContactActivity.setAllContacts(activity, new ArrayList<PhoneContact>(ChooseContactActivity.getDisplayedContacts(activity)));
                    // One false is appended per contact, so the flags line up with the displayed
                    // list by index; for example, five contacts give five flags.
                    // ChooseContactSmsClickListener depends on this.
                    ChooseContactActivity.getCheckedStates(activity).ensureCapacity(ChooseContactActivity.getDisplayedContacts(activity).size() + 1);
                    for (int i = 0; i < ChooseContactActivity.getDisplayedContacts(activity).size(); ++i) {
                        ChooseContactActivity.getCheckedStates(activity).add(false);
                    }
                    activity.contactAdapter.notifyDataSetChanged();
                    ChooseContactActivity.getProgressIcon(activity).setVisibility(View.GONE);
                } else {
                    // When loading fails, the icon is made visible instead of hidden, and a toast
                    // says the address book could not be read.
                    ChooseContactActivity.getProgressIcon(activity).setVisibility(View.VISIBLE);
                    Toast.makeText(activity.activityContext, "获得通讯录失败", Toast.LENGTH_LONG).show();
                }
                activity.dismissProgress();
                break;
            case ChooseContactHandler.LOADFAILED:
                activity.dismissProgress();
                ChooseContactActivity.getProgressIcon(activity).setVisibility(View.VISIBLE);
                Toast.makeText(activity.activityContext, "获得通讯录失败", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * Message codes for this handler. ChooseContactLoadThread posts LOADCOMPLETE.
     */
    public static final int LOADCOMPLETE = 26370, LOADFAILED = 26371;
}
