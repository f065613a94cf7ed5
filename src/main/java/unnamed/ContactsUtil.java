/*
 * Reads telephony and contact state. One method reports whether the SIM is in the ready state. The
 * other copies rows from the phone-number contacts provider into a caller-supplied list, can keep
 * only 11-digit numbers starting with 1 (optionally prefixed by 86, +86 or (+86)), and then sorts
 * the list. Both methods catch any exception, log it and return false instead of throwing.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

public class ContactsUtil {
    private static String TAG = "SMSUtil";


    /*
            * SIM_STATE_UNKNOWN = 0
            * SIM_STATE_ABSENT = 1
            * SIM_STATE_PIN_REQUIRED = 2
            * SIM_STATE_PUK_REQUIRED = 3
            * SIM_STATE_NETWORK_LOCKED = 4
            * SIM_STATE_READY = 5
    */
    public static boolean isSimReady(Context context) {
        boolean result = false;
        try {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int pinOrPukNeeded = manager.getSimState();
            Logger.debug(TAG, "simState:" + pinOrPukNeeded);
            // True only when getSimState reports SIM_STATE_READY. Any other state, such as
            // unknown, absent or PIN/PUK locked, gives false.
            result = pinOrPukNeeded == TelephonyManager.SIM_STATE_READY;
        } catch (Exception e) {
            // A null manager or any other thrown exception ends up here and yields false.
            Logger.verbose(TAG, "error:" + e);
            result = false;
        }

        return result;
    }

    /**
     * Appends to the given list and keeps its existing entries. It returns true when the list is
     * non-empty afterwards, so a list that already had entries gives true even if no row matched.
     * A null list returns false without running the query.
     */
    public static boolean loadPhoneContacts(Context context, ArrayList<PhoneContact> phoneContacts, boolean checkMobile) {
        if (phoneContacts == null) {
            return false;
        }
        boolean result = false;

        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        try {
            ContentResolver resolver = context.getContentResolver();
            // No selection is given, so every phone row is returned. A contact with several
            // numbers yields one entry per number, all sharing the same contact id.
            Cursor contactsCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
            while (contactsCursor.moveToNext()) {
                String name = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phone = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Rows with a null or empty number are skipped.
                if (TextUtils.isEmpty(phone)) {
                    continue;
                }
                if (checkMobile) {
                    // Whitespace and dashes are stripped only for this check; the stored phone
                    // keeps its original formatting. Example: "+86 138-0000-0000" becomes
                    // "+8613800000000", which matches.
                    String phoneNum = phone.trim().replaceAll("\\s", "").replaceAll("-", "");
                    if (!phoneNum.matches("^((\\+?86)|(\\(\\+86\\)))?1\\d{10}$")) {
                        continue;
                    }
                }
                long contaactId = contactsCursor.getLong(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                phoneContacts.add(new PhoneContact(name, phone, contaactId));
            }
            contactsCursor.close();
            if (phoneContacts != null && phoneContacts.size() > 0) {
                // Sorting uses PhoneContact's Comparable ordering and also reorders entries that
                // were in the list before this call.
                Collections.sort(phoneContacts);
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            Logger.verbose(TAG, "getPhoneContacts error: " + e);
            result = false;
        }
        return result;
    }

}
