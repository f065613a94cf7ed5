/*
 * Handles the delete-all item of the message screen's popup: it closes the popup, then shows
 * either a toast or a confirmation.
 */
package unnamed;

import android.view.View;

import com.obtezo.zuoyeshenqi.afanti.fragment.MessagePagerFragment;

/**
 * Popup item "全部删除": asks to delete every message (mode 1).
 */
public class FirstPopupItemClickListener implements View.OnClickListener {
    final MessagePagerFragment fragment;

    public FirstPopupItemClickListener(MessagePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed first on both paths, so the toast or dialog never appears over it.
        MessagePagerFragment.getPopupWindow(fragment).dismiss();
        // When every tab is empty, only the toast shows and no dialog opens.
        if (MessagePagerFragment.getTabAdapter(fragment).allTabsEmpty()) {
            ToastUtil2.showShort("暂无消息");
        } else {
            fragment.showClearConfirm("将消息全部删除", 1);
        }
    }
}
