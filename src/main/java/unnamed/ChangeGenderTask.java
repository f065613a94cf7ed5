/*
 * Pushes a new gender value to the server and reports the result to PersonalityDetailActivity's
 * handler. A non-null reply is a JSON array whose first element decodes to a status and a text.
 * Status 0 copies the value into UserInfo, and any other status leaves UserInfo as it was. Every
 * path stores a text on the activity and sets msgId to 26368 or 26369 before the message is sent.
 */
package unnamed;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;

public class ChangeGenderTask implements Runnable {

    /******************
     * Class scope member
     *******************/
    final PersonalityDetailActivity activity;
    final String newValue;


    /*******************
     * Constructors
     ******************/
    public ChangeGenderTask(PersonalityDetailActivity activity, String newValue) {
        this.activity = activity;
        this.newValue = newValue;
    }


    /*******************
     * Method implemetation
     ******************/
    @Override
    public void run() {
        // Not initialised here; each branch below assigns it, and the compiler's
        // definite-assignment check enforces that.
        int msgId;
        // remote update
        String result = ConnectionManager.getInstance().changeUserProperty("gender", newValue);
        if (result != null) {
            try {
                JSONArray resultArray = new JSONArray(result);
                // JSONArray and getString throw on a malformed or empty reply, and control then
                // goes to the catch below.
                int status = StatusDecoder.getStatus(resultArray.getString(0));
                PersonalityDetailActivity.setPendingImagePath(activity, StatusDecoder.getMessage(resultArray.getString(0)));
                switch (status) {
                    case 0:
                        // proces succeed
                        UserInfo.getInstance().setSextual(newValue);
                        msgId = 26368;
                        break;
                    default:
                        // process failed
                        msgId = 26369;
                        break;
                }
            } catch (Exception e) {
            	PersonalityDetailActivity.setPendingImagePath(activity, "修改性别失败，请检查网络");
                msgId = 26369;
                Logger.verbose("changeGenderResult", e.toString());
            }
        } else {
            msgId = 26369;
            PersonalityDetailActivity.setPendingImagePath(activity, "修改性别失败，请检查网络");
        }
        Message message = new Message();
        // On 26368 the handler gives this value to updateItem, so it must match the gender item.
        message.arg1 = 26418;
        message.what = msgId;
        PersonalityDetailActivity.getHandler(activity).sendMessage(message);
    }

}
