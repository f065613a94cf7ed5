/*
 * Pull-to-refresh listener for the chat list. Pulling down starts page load mode 1 and pulling up
 * starts mode 2, and each pull is guarded so it cannot start a second load.
 */
package unnamed;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti.activity.ChatActivity;

public class ChatRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final ChatActivity activity;

    public ChatRefreshListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Returns early while a load is running or when the activity reports nothing earlier, so
        // repeated pulls do not start overlapping loads.
        if (ChatActivity.isLoading(activity) || ChatActivity.isNoMoreBefore(activity)) {
            return;
        }
        ChatActivity.startLoadPage(activity, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The same guard, checked against the later end of the list.
        if (ChatActivity.isLoading(activity) || ChatActivity.isNoMoreAfter(activity)) {
            return;
        }
        ChatActivity.startLoadPage(activity, 2);
    }
}
