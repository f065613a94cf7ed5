package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.fragment.MessagePagerFragment;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;

/**
 * Popup item "全部已读": asks to mark every message read (mode 2) when any is unread.
 */
public class SecondPopupItemClickListener implements View.OnClickListener {
    final MessagePagerFragment fragment;

    public SecondPopupItemClickListener(MessagePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MessagePagerFragment.getPopupWindow(fragment).dismiss();
        // Counts unread messages from the per-user database before asking to confirm.
        if (ExerciseRecordDao.getInstance(fragment.getActivity().getApplicationContext(),
                fragment.getResources().getString(R.string.db_name), UserInfo.getInstance().getUserId())
                .getUnreadMessageCount() == 0) {
            ToastUtil2.showShort("暂无未读消息");
        } else {
            fragment.showClearConfirm("将消息全部标为已读", 2);
        }
    }
}
