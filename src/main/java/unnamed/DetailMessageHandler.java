/*
 * Turns result messages from the Change*Task runnables into UI feedback on the handler's looper
 * thread. msg.what selects the outcome, and msg.arg1, where the sender set it, names the item to
 * refresh. The text each task stored with setPendingImagePath supplies the toast wording. Any open
 * dialog is dismissed before any case runs.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityDetailActivity;

/**
 * Handler that updates UI rows, hides progress and shows result toasts
 */
public class DetailMessageHandler extends Handler {
	/*****************
	 * Class scope member
	 **************/
	final PersonalityDetailActivity activity;
	
	/*************
	 * Constructors
	 *****************/
	/**
     * A one argument constructor
     * @param activity outer activity
     */
    public DetailMessageHandler(PersonalityDetailActivity activity) {
    	this.activity = activity;
    }
    
    /*************
	 * Listener
	 *****************/
    @Override
    public void handleMessage(Message msg) {
    	
        // Runs for every message, including unknown codes, so the dialog closes once any task
        // reports; the check covers a helper that has not been created.
        if (PersonalityDetailActivity.getPhotoHelper(activity) != null) PersonalityDetailActivity.getPhotoHelper(activity).dismissDialog();
        
        switch (msg.what) {
            case 26368:
            	// arg1 comes from the sending task, for example 26418 from ChangeGenderTask.
            	PersonalityDetailActivity.updateItem(activity, msg.arg1);
                break;
            case 26369:
            	// No toast when no text was stored.
            	if (PersonalityDetailActivity.getPendingImagePath(activity) != null) Toast.makeText(PersonalityDetailActivity.getContext(activity), "修改失败  " + PersonalityDetailActivity.getPendingImagePath(activity), Toast.LENGTH_LONG).show();
                break;
            case 26370:
            	// Sent by ChangeUserNameTask for status 17; the text is shown without the failure
            	// prefix.
            	if(PersonalityDetailActivity.getPendingImagePath(activity) != null) ToastUtil2.showLong(PersonalityDetailActivity.getPendingImagePath(activity));
                break;
            case 26371:
            	// ChangeInviteCodeTask sends an empty message, so arg1 is 0 and the item code is
            	// fixed here.
            	PersonalityDetailActivity.updateItem(activity, 20134);
            	break;
            case 26372:
            	// No null check here; ChangeInviteCodeTask stores a text on every path, at least
            	// "".
            	Toast.makeText(PersonalityDetailActivity.getContext(activity), "填写邀请码失败! " + PersonalityDetailActivity.getPendingImagePath(activity), Toast.LENGTH_SHORT).show();
            	break;
            case 26373:
            	Toast.makeText(PersonalityDetailActivity.getContext(activity), "成功加入卓越群组", Toast.LENGTH_SHORT).show();
            	PersonalityDetailActivity.updateItem(activity, 20134);
            // Case 26373 has no break and falls into this empty default, so nothing more runs.
            default:
        }
    }
}
