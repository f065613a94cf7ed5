/*
 * Maps integer target codes to Activity classes and title strings, and builds the Intents that
 * open those screens. getActivityClass and getTabTitle are plain lookups that startTab and
 * openMessage both call with the same code. The lookups put the class into the Intent and the
 * title under "TARGET_TAB". openMessage also copies a system message's post id, URL and share
 * fields into extras before starting the screen from the host activity. A few codes have side
 * effects or run-time choices inside the lookup itself.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obtezo.zuoyeshenqi.afanti.activity.BrowserNewActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChargeActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ChatActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MainActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MessageActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MyNewWalletActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.MyTraingActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.PersonalityDetailActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QualityCourseActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionDiscusBoardActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.QuestionHistoryActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.UserTaskActivity;
import com.obtezo.zuoyeshenqi.afanti.activity.ViewFriendsActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.WhiteBoardExtraData;

public class ActivityRouter {
    /**
     * Codes read by getActivityClass and getTabTitle; the screen each one opens is whatever
     * getActivityClass's switch returns, and codes 33 to 36 are matched there only as bare
     * literals.
     */
    public static final int TAB_HOME = 12;
    public static final int TAB_MINE = 14;
    public static final int TAB_DISCOVER = 15;
    public static final int TAB_QUESTION_DISCUSS = 18;
    public static final int TAB_QUESTION_HISTORY = 19;
    public static final int TAB_USER_TASK = 20;
    public static final int TAB_FRIENDS = 23;
    public static final int TAB_MESSAGE_DETAIL = 24;
    public static final int TAB_BROWSER = 26;
    public static final int TAB_WALLET = 27;
    public static final int TAB_TRAINING = 28;
    public static final int TAB_COURSE = 30;
    public static final int TAB_CHARGE = 31;
    public static final int TAB_CHAT = 32;

    public static Class<?> getActivityClass(int target){
        // Starts from MainActivity, so any code without a case, such as TAB_TRAINING (28) or an
        // unknown value, falls back to it.
        Class<?> targetClass = MainActivity.class;
        switch (target) {
            case TAB_HOME:
            case TAB_USER_TASK:
            case TAB_COURSE:
                targetClass = MainActivity.class;
                break;
            case TAB_DISCOVER:
                targetClass = PersonalityDetailActivity.class;
                break;
            case TAB_QUESTION_DISCUSS:
                targetClass = QuestionDiscusBoardActivity.class;
                break;
            case TAB_QUESTION_HISTORY:
                targetClass = QuestionHistoryActivity.class;
                break;
            case TAB_MINE:
                targetClass = MainActivity.class;
                break;
            case TAB_FRIENDS:
                targetClass = UserTaskActivity.class;
                break;
            case TAB_MESSAGE_DETAIL:
                targetClass = ViewFriendsActivity.class;
                break;
            case TAB_BROWSER:
                targetClass = MessageActivity.class;
                break;
            case TAB_WALLET:
                targetClass = BrowserNewActivity.class;
                break;
            case TAB_CHARGE:
                targetClass = MyNewWalletActivity.class;
                break;
            case TAB_CHAT:
                // Chosen at call time from CourseFlag.enabled, so the same code can open different
                // screens on different calls.
                targetClass = CourseFlag.enabled ? MyTraingActivity.class : MainActivity.class;
                break;
            case 33:
                targetClass = MyNewWalletActivity.class;
                break;
            case 34:
                // Writing sPayState happens during the lookup itself, so even a call that only
                // asks for the class, as openMessage and startTab do first, sets the shared pay
                // state to 10.
                ChargeActivity.sPayState = 10;
                targetClass = ChargeActivity.class;
                break;
            case 35:
                targetClass = QualityCourseActivity.class;
                break;
            case 36:
                targetClass = ChatActivity.class;
                break;

        }
        return targetClass;
    }

    /**
     * The caller's bundle is merged after TARGET_TAB is put, so a TARGET_TAB key inside the bundle
     * replaces the computed title.
     */
    public static void startTab(Context context, int target,Bundle bundle){
        Intent intent = new Intent(context, getActivityClass(target));
        intent.putExtra("TARGET_TAB", getTabTitle(target));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openMessage(MessageItem2 messageItem,Activity hostActivity){
        // Only items whose status is 1 are opened, and they are cast to SystemMessage, so such
        // items must be SystemMessage instances; any other status does nothing.
        if(messageItem.getStatus() == 1){
            SystemMessage msg = (SystemMessage) messageItem;
            int targetTabIndex = msg.getTargetActivityId();
            long postId = msg.getPostId();
            String targetUrl = msg.getTargetUrl();

            Bundle bundle = new Bundle();
            bundle.putLong("MESSAGE_ID", messageItem.getId());
            bundle.putInt("SHARE_FROM", 1);
            // A post id of zero or below means no post, so POST_ID is left out and the later
            // branch takes the plain path.
            if (postId > 0) {
                bundle.putLong("POST_ID", postId);
            }
            if (targetUrl != null) {
                bundle.putString("TARGET_URL", targetUrl);
            }

            // Code 27 (TAB_WALLET, which getActivityClass maps to BrowserNewActivity) also carries
            // the share fields; SHARE_ABLE is true only when the share flag equals 1.
            if (targetTabIndex == 27){
                bundle.putString("SHARE_TITLE", msg.getShareTitle());
                bundle.putString("SHARE_CONTENT", msg.getShareContent());
                bundle.putString("SHARE_TARGET_URL", msg.getShareTargetUrl());
                bundle.putString("SHARE_IMAGE", msg.getShareImage());
                bundle.putBoolean("SHARE_ABLE", msg.getShareFlag() == 1);
                bundle.putInt(AdRefConstants.AD_REF, 3);
            }

            Intent intent = new Intent(hostActivity,getActivityClass(targetTabIndex)).putExtras(bundle);

            intent.putExtra("TARGET_TAB", getTabTitle(targetTabIndex));
            // Codes 30 through 32 inclusive (course, charge and chat) get a fresh
            // WhiteBoardExtraData under "wbExtraData".
            if (targetTabIndex >= TAB_COURSE && targetTabIndex <= TAB_CHAT){
                intent.putExtra("wbExtraData", new WhiteBoardExtraData());
            }
            // With a post, POST_ID, SHARE_FROM and MESSAGE_ID are written again directly on the
            // Intent with the values already in the bundle; both branches then start the activity
            // the same way.
            if (postId > 0){
                intent.putExtra("POST_ID", postId);
                intent.putExtra("SHARE_FROM", 1);
                intent.putExtra("MESSAGE_ID", msg.getId());
                hostActivity.startActivity(intent);
            } else {
                hostActivity.startActivity(intent);
            }

        }
    }

    public static String getTabTitle(int targetTabIndex){
        // Only five codes have their own title; every other code, including unknown ones, gets the
        // same title as TAB_HOME, so the result is never the initial empty string.
        String tabTitle = "";
        switch (targetTabIndex){
            case TAB_HOME:
                tabTitle = "搜题";
                break;
            case TAB_USER_TASK:
                tabTitle = "广场";
                break;
            case TAB_MINE:
                tabTitle = "我的";
                break;
            case TAB_BROWSER:
                tabTitle = "消息";
                break;
            case TAB_COURSE:
                tabTitle = "辅导";
                break;
            default:
                tabTitle = "搜题";
                break;
        }
        return tabTitle;
    }
}
