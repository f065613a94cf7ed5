/*
 * Opens the task list for a new user, either from the 我的 tab or by building UserTaskActivity
 * directly. Rows are found by their title text and their reward buttons are tapped. The first test
 * checks that an unfinished task cannot be claimed, and that claiming 每日签到 sets both the shown
 * credits and the server balance to 105. The second test loads two task screens before any claim,
 * claims on the first, and expects the second to show the os_already_rewarded message in its error
 * dialog.
 */
package com.obtezo.zuoyeshenqi.afanti.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.AppDriver;
import com.obtezo.zuoyeshenqi.afanti.LoggedIn;
import com.obtezo.zuoyeshenqi.afanti.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import afanti.server.User;

@RunWith(RobolectricTestRunner.class)
public class UserTaskActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    /** The row of the task list that shows this task name. */
    private static View row(ListView list, String name) {
        // Measuring and laying out the list at 480 by 4000 gives it child views for its rows. Only
        // children are searched, so a task placed below that height would not be found.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.task_item_title);
            if (title != null && name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Also returns null while the list has not loaded, which the idleUntil waits rely on to
        // keep polling.
        return null;
    }

    @Test
    public void theTaskRowOfTheMeTabListsTasksAndClaimsAReward() {
        User user = LoggedIn.newUser();
        MainActivity main = LoggedIn.startApp();
        LoggedIn.openTab(main, "我的").getView().findViewById(R.id.one).performClick();
        UserTaskActivity tasks = AppDriver.follow(main, UserTaskActivity.class);
        assertNotNull(tasks);
        ListView list = (ListView) tasks.findViewById(R.id.user_task_list_view);
        // The 每日签到 row appearing marks the task list as loaded.
        assertTrue(AppDriver.idleUntil(() -> row(list, "每日签到") != null, 5000));

        View profile = row(list, "完善资料");
        // An unfinished task shows 未完成, and its receive button is disabled.
        assertEquals("未完成", ((TextView) profile.findViewById(R.id.task_item_recv_txt)).getText().toString());
        assertFalse(profile.findViewById(R.id.task_item_receive_btn).isEnabled());

        row(list, "每日签到").findViewById(R.id.task_item_receive_btn).performClick();
        TextView balance = (TextView) tasks.findViewById(R.id.actualCredits);
        // After the claim, the credits text and the server's accountBalance must both read 105.
        assertTrue(AppDriver.idleUntil(() -> "105".equals(balance.getText().toString()), 5000));
        assertEquals(105, user.accountBalance);
        // The row is looked up again after the claim, and its label has changed to 已领取.
        assertEquals("已领取", ((TextView) row(list, "每日签到").findViewById(R.id.task_item_recv_txt)).getText().toString());
        assertFalse(AppDriver.texts(tasks).contains("暂无内容"));
    }

    @Test
    public void aRewardClaimedMeanwhileIsRefused() {
        LoggedIn.newUser();
        // Both screens are set up and loaded before either claim, so the second one still offers
        // the reward when its button is tapped.
        UserTaskActivity first = Robolectric.buildActivity(UserTaskActivity.class).setup().get();
        UserTaskActivity second = Robolectric.buildActivity(UserTaskActivity.class).setup().get();
        ListView firstList = (ListView) first.findViewById(R.id.user_task_list_view);
        ListView secondList = (ListView) second.findViewById(R.id.user_task_list_view);
        assertTrue(AppDriver.idleUntil(() -> row(firstList, "每日签到") != null && row(secondList, "每日签到") != null, 5000));

        row(firstList, "每日签到").findViewById(R.id.task_item_receive_btn).performClick();
        assertTrue(AppDriver.idleUntil(() -> "105".equals(((TextView) first.findViewById(R.id.actualCredits)).getText().toString()), 5000));
        row(secondList, "每日签到").findViewById(R.id.task_item_receive_btn).performClick();
        // Read from the activity's resources, so the check follows whatever the string currently
        // says.
        String refused = second.getString(R.string.os_already_rewarded);
        // The null checks keep the poll going while no dialog, or a dialog without
        // errorMsgTextView, is latest; only the refusal text ends the wait.
        assertTrue(AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.errorMsgTextView) != null
                && refused.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.errorMsgTextView)).getText().toString()), 5000));
    }
}
