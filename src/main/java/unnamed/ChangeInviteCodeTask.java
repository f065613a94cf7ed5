/*
 * Submits an invite code and maps the server's status to one of three handler codes. Status 0
 * records the code in UserInfo and prefs and sends 26371. Status 16 does the same, also saves
 * USER_TYPE 16 and refreshes the user agent, then sends 26373. Every other status, parse error or
 * null reply keeps 26372, which makes the handler toast the stored text. Because the result goes
 * out as an empty message with no arg1, the handler chooses the item to refresh itself.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

import org.json.JSONArray;

/**
 * Runnable for invite code change request
 */
public class ChangeInviteCodeTask implements Runnable {

    /******************
     * Class scope member
     *******************/
    final PersonalityDetailActivity activity;
    final String newValue;


    /*******************
     * Constructors
     ******************/
    public ChangeInviteCodeTask(PersonalityDetailActivity activity, String newValue) {
        this.activity = activity;
        this.newValue = newValue;
    }


    /*********************
     * Method Implementation
     ********************/
    @Override
    public void run() {
        // The default when nothing below replaces it; statuses 1 to 6 and unknown statuses all
        // leave it unchanged.
        int msgId = 26372;
        String changeInviteCodeResult = ConnectionManager.getInstance().sendInviteCode(newValue);

        if (changeInviteCodeResult != null) {
            try {
                JSONArray result = new JSONArray(changeInviteCodeResult);
                int status = StatusDecoder.getStatus(result.getString(0));
                // Clears the text first, so statuses with no text of their own, such as 3, toast
                // only the handler's fixed prefix.
                PersonalityDetailActivity.setPendingImagePath(activity, "");
                switch (status) {
                    case 0:
                        UserInfo.getInstance().setUsedInviteCode(newValue);
                        // commit() writes to prefs at once, so the used code persists even if the
                        // process ends soon after.
                        PrefsManager.getInstance().setString("USED_INVITE_CODE", newValue).commit();
                        msgId = 26371;
                        break;
                    case 1:
                        PersonalityDetailActivity.setPendingImagePath(activity, "用户未登录");
                        break;
                    case 3:
                        Logger.verbose("send invite code return: ", "server error");
                        break;
                    case 4:
                        PersonalityDetailActivity.setPendingImagePath(activity, "邀请码无效");
                        break;
                    case 5:
                        PersonalityDetailActivity.setPendingImagePath(activity, "您已使用过一次邀请码");
                        break;
                    case 6:
                        PersonalityDetailActivity.setPendingImagePath(activity, "不能使用自己的邀请码");
                        break;
                    case 16:
                        msgId = 26373;
                        UserInfo.getInstance().setUsedInviteCode(newValue);
                        PrefsManager.getInstance().setInt("USER_TYPE", 16).setString("USED_INVITE_CODE", newValue).commit();
                        // Runs after USER_TYPE is saved; this order may matter if updateUserAgent
                        // reads that value.
                        ConnectionManager.getInstance().updateUserAgent();
                        break;

                    default:
                        break;

                }
            } catch (Exception e) {
            	// msgId keeps its current value, normally 26372 because parsing fails before the
            	// switch.
            	PersonalityDetailActivity.setPendingImagePath(activity, "填写邀请码失败，请检查网络");
                Logger.verbose("changeInviteCodeResult", e.toString());
            }
        } else {
            PersonalityDetailActivity.setPendingImagePath(activity, "填写邀请码失败，请检查网络");
        }
        // Empty message, so arg1 is 0; DetailMessageHandler passes a fixed item code for 26371 and
        // 26373.
        PersonalityDetailActivity.getHandler(activity).sendEmptyMessage(msgId);
    }
}
