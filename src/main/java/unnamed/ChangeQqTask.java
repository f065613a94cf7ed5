/*
 * Sends a QQ number as the "qq" user property and reports success or failure to
 * PersonalityDetailActivity's handler. The first element of the reply array is decoded into a
 * status and a text, and the text is saved on the activity for the failure toast. Only status 0
 * writes the number into UserInfo and sends 26368, which refreshes the item named by arg1. A null
 * reply, an unparsable reply or any other status sends 26369.
 */
package unnamed;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;

/**
 * Runnable for QQ change request
 */
public class ChangeQqTask implements Runnable {

    /******************
     * Class scope member
     *******************/
    final PersonalityDetailActivity activity;
    final String newValue;


    /*******************
     * Constructors
     ******************/
    public ChangeQqTask(PersonalityDetailActivity activity, String newValue) {
        this.activity = activity;
        this.newValue = newValue;
    }


    /*******************
     * Method implemetation
     ******************/
    @Override
    public void run() {
        // Each branch assigns this before the Message is built.
        int msgId;
        // remote update
        String result = ConnectionManager.getInstance().changeUserProperty("qq", newValue);
        if (result != null) {
            try {
                JSONArray resultArray = new JSONArray(result);
                // Throws on a malformed reply, so the catch below reports the failure.
                int status = StatusDecoder.getStatus(resultArray.getString(0));
                PersonalityDetailActivity.setPendingImagePath(activity, StatusDecoder.getMessage(resultArray.getString(0)));
                switch (status) {
                    case 0:
                        // proces succeed
                        UserInfo.getInstance().setQQ(newValue);
                        msgId = 26368;
                        break;
                    default:
                        // process failed
                        msgId = 26369;
                        break;
                }
            } catch (Exception e) {
            	PersonalityDetailActivity.setPendingImagePath(activity, "修改QQ失败，请检查网络");
                msgId = 26369;
                Logger.verbose("changeQQResult", e.toString());
            }
        } else {
            msgId = 26369;
            PersonalityDetailActivity.setPendingImagePath(activity, "修改QQ失败，请检查网络");
        }
        Message message = new Message();
        // The handler gives this to updateItem when what is 26368, to refresh the QQ item.
        message.arg1 = 26421;
        message.what = msgId;
        PersonalityDetailActivity.getHandler(activity).sendMessage(message);
    }

}
