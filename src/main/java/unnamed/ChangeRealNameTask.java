/*
 * Sends a new real name through the dedicated changeRealName call rather than the generic property
 * update, then reports the outcome to the activity's handler. When the reply parses, its first
 * element gives a status and a text. Status 0 saves the name in UserInfo and sends 26368, and
 * every other outcome sends 26369. The text is stored on the activity first so the handler can
 * show it.
 */
package unnamed;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;

/**
 * Runnable for Change Real Name Request
 */
public class ChangeRealNameTask implements Runnable {
	
	/******************
	 * Class scope member
	 *******************/
	final PersonalityDetailActivity activity;
	final String newValue;
	
	
	/*******************
	 * Constructors
	 ******************/
	public ChangeRealNameTask(PersonalityDetailActivity activity, String newValue) {
		this.activity = activity;
		this.newValue = newValue;
	}
	
	
	/*******************
	 * Method implemetation
	 ******************/
	public void run() {

        // Assigned on every path below.
        int msgId;
        String changeRealNameResult = ConnectionManager.getInstance().changeRealName(newValue);

        if (changeRealNameResult != null) {
            try {
                JSONArray result = new JSONArray(changeRealNameResult);
                // A reply that is not a JSON array with an element 0 throws here and goes to the
                // catch.
                int status = StatusDecoder.getStatus(result.getString(0));
                PersonalityDetailActivity.setPendingImagePath(activity, StatusDecoder.getMessage(result.getString(0)));
                
                switch (status) {
                    case 0:
                        msgId = 26368;
                        UserInfo.getInstance().setRealName(newValue);
                        break;
                    default:
                        msgId = 26369;
                        break;
                }
            } catch (Exception e) {
            	PersonalityDetailActivity.setPendingImagePath(activity, "修改用户名失败，请检查网络");
                msgId = 26369;
                Logger.verbose("changeRealNameResult", e.toString());
            }
        } else {
        	PersonalityDetailActivity.setPendingImagePath(activity, "修改用户名失败，请检查网络");
            msgId = 26369;
        }
        Message message = new Message();
        // On success, updateItem receives this to pick the real-name item.
        message.arg1 = 20133;
        message.what = msgId;
        PersonalityDetailActivity.getHandler(activity).sendMessage(message);

    }
}
