/*
 * Submits a new user name through changeUserName and reports one of three outcomes to
 * PersonalityDetailActivity. Status 0 saves the name in UserInfo and sends 26368, and status 17
 * sends 26370, which makes the handler show the server's text without the failure prefix. Any
 * other status, a parse error or a null reply sends 26369. The text is stored on the activity
 * before the handler reads it.
 */
package unnamed;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;

/**
 * Runnable for user name change request
 */
public class ChangeUserNameTask implements Runnable {
	
	/******************
	 * Class scope member
	 *******************/
	final PersonalityDetailActivity activity;
	final String newValue;
	
	
	/*******************
	 * Constructors
	 ******************/
	public ChangeUserNameTask(PersonalityDetailActivity activity, String newValue) {
		this.activity = activity;
		this.newValue = newValue;
	}
	
	
	
	/******************
	 * Method implemetation
	 *******************/
	public void run() {

        // Every branch below assigns this.
        int msgId;
        String changeUserNameResult = ConnectionManager.getInstance().changeUserName(newValue);

        if (changeUserNameResult != null) {
            try {
                JSONArray result = new JSONArray(changeUserNameResult);
                // Throws on a reply that is not a JSON array, which sends control to the catch
                // below.
                int status = StatusDecoder.getStatus(result.getString(0));
                PersonalityDetailActivity.setPendingImagePath(activity, StatusDecoder.getMessage(result.getString(0)));
                
                switch (status) {
                    case 0:
                        msgId = 26368;
                        UserInfo.getInstance().setUserName(newValue);
                        break;
                    // The name is not stored, and the server's own text is shown as is.
                    case 17:
                        msgId = 26370;
                        break;
                    default:
                        msgId = 26369;
                        break;
                }
            } catch (Exception e) {
            	PersonalityDetailActivity.setPendingImagePath(activity, "修改用户名失败，请检查网络");
                msgId = 26369;
                Logger.verbose("changeUserNameResult", e.toString());
            }
        } else {
        	PersonalityDetailActivity.setPendingImagePath(activity, "修改用户名失败，请检查网络");
            msgId = 26369;
        }
        Message message = new Message();
        // Passed to updateItem on success to refresh the user name item.
        message.arg1 = 26417;
        message.what = msgId;
        PersonalityDetailActivity.getHandler(activity).sendMessage(message);
    }
    
}
