/*
 * Sends a new birth date to the server, stores the outcome in UserInfo and reports it to
 * PersonalityDetailActivity's handler as a Message. The date is formatted, sent through
 * ConnectionManager, and the reply is read as a JSON array: its first element gives the status and
 * a message text, and its second is a JSON object with derived fields. The text is stored on the
 * activity with setPendingImagePath before the message is sent, because DetailMessageHandler reads
 * it back when it shows a toast.
 */
package unnamed;

import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runnable for Change Birthday Request
 */
public class ChangeBirthdayTask implements Runnable {

    /******************
     * Class scope member
     *******************/
    final PersonalityDetailActivity activity;
    /**
     * The date picked by the user; it reaches UserInfo only after the server returns status 0.
     */
    final Date birthDate;


    /*******************
     * Constructors
     ******************/
    public ChangeBirthdayTask(PersonalityDetailActivity activity, Date newValue) {
        this.activity = activity;
        this.birthDate = newValue;
    }


    /*******************
     * Method implemetation
     ******************/
    @Override
    public void run() {
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getInstance();
        // Replaces the locale's default pattern, so 5 March 2010 is sent as "20100305".
        sdf.applyPattern("yyyyMMdd");
        String formattedDate = sdf.format(birthDate);
        Logger.debug(PersonalityDetailActivity.getLogTag(), "selected date:" + formattedDate);
        // A null reply is handled by the else branch below, which reports failure.
        String result = ConnectionManager.getInstance().changeUserProperty("birth_date", formattedDate);
        Logger.debug(PersonalityDetailActivity.getLogTag(), "connection response:" + result);
        // stays at the success code if only the age/constellation parsing fails
        int msgId = 26369;
        if (result != null) {
            try {
                JSONArray resultArray = new JSONArray(result);
                // The status and the message text are decoded from the same first element, and the
                // text is stored for every status so that a failure toast can show it.
                int status = StatusDecoder.getStatus(resultArray.getString(0));
                PersonalityDetailActivity.setPendingImagePath(activity, StatusDecoder.getMessage(resultArray.getString(0)));
                switch (status) {
                    case 0:
                        // proces succeed
                        msgId = 26368;
                        UserInfo.getInstance().setBirthday(birthDate);
                        msgId = 26368;
                        break;
                    default:
                        // process failed
                        msgId = 26369;
                        break;
                }
                // Element 1 is parsed whatever the status was; a missing "age" or "constellation"
                // key leaves that value in UserInfo unchanged.
                JSONObject object = new JSONObject(resultArray.getString(1));
                if (object.has("age")) {
                    String age = object.getString("age");
                    UserInfo.getInstance().setAge(age);
                }
                if (object.has("constellation")) {
                    String star = object.getString("constellation");
                    UserInfo.getInstance().setStar_sign(star);
                }
            } catch (Exception e) {
            	// If status 0 was already handled and only element 1 fails to parse, the birthday
            	// stays saved and msgId stays 26368, so the handler still refreshes; only the
            	// stored text is replaced.
            	PersonalityDetailActivity.setPendingImagePath(activity, "修改生日失败，请检查网络");
                Logger.verbose(PersonalityDetailActivity.getLogTag(), e.toString());
            }
        } else {
            msgId = 26369;
            PersonalityDetailActivity.setPendingImagePath(activity, "修改生日出错，请检查网络");
        }
        Message message = new Message();
        // The handler passes arg1 to updateItem when what is 26368.
        message.arg1 = 26419;
        message.what = msgId;
        PersonalityDetailActivity.getHandler(activity).sendMessage(message);
    }

}
