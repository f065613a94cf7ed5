/*
 * Handles the message screen's popup menu: item 0 asks to mark all messages as read and item 1
 * asks to delete all of them, each only when there is something to act on.
 */
package unnamed;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.MessageActivity;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

public class MessageMenuListener implements SelectPopupWindow.OnItemSelectedListener {

    final MessageActivity activity;

    public MessageMenuListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onItemSelected(int position, SelectPopupWindow.SelectItem item) {
        if (position == 0) {
            // An unread count of zero shows a toast saying there are no unread messages instead of
            // the confirmation; otherwise the confirm dialog is opened with action 1.
            if (ExerciseRecordDao.getInstance(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.db_name), UserInfo.getInstance().getUserId()).getUnreadMessageCount() == 0) {
                ToastUtil2.showShort("暂无未读消息");
            } else {
                this.activity.showConfirmDialog("将消息全部标为已读", 1);
            }
        } else if (position == 1) {
            // When the pager adapter reports every page empty, a "no messages" toast is shown;
            // otherwise the delete confirmation is opened with action 2. Other positions do
            // nothing.
            if (MessageActivity.getPagerAdapter(this.activity).isAllEmpty()) {
                ToastUtil2.showShort("暂无消息");
            } else {
                this.activity.showConfirmDialog("将消息全部删除", 2);
            }
        }
    }
}
