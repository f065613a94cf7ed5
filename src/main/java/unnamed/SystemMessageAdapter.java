/*
 * Renders the system message list, choosing each row's layout by its status. Status 7 shows a user
 * with avatar and content; status 1 shows a fixed system title with hint and action text. The same
 * status is handed to SystemClickListener. On tap, status 7 opens the friends page. Status 1 marks
 * the message read, refreshes unread counts and routes to a target when one is set.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.activity.MessageActivity;
import com.obtezo.zuoyeshenqi.afanti.fragment.MessagePagerFragment;
import com.obtezo.zuoyeshenqi.afanti.view.CircleImageView;

import java.util.ArrayList;

public class SystemMessageAdapter extends MessageListAdapter {

    private static final int MSG_LOAD_OK = 26624;
    private static final int MSG_LOAD_FAILED = 26625;

    public SystemMessageAdapter(ArrayList<MessageItem2> messages, Activity act) {
        super(messages, act);
    }

    public SystemMessageAdapter(ArrayList<MessageItem2> messages, Activity act, MessagePagerFragment fragment) {
        super(messages, act, fragment);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        SystemViewHolder holder;
        if (view == null) {
            holder = new SystemViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_message_system, null);
            holder.contentView = (TextView) view.findViewById(R.id.text_desc);
            holder.titleView = (TextView) view.findViewById(2131625151);
            holder.avatar = (CircleImageView) view.findViewById(2131625150);
            holder.timeView = (TextView) view.findViewById(2131625152);

            holder.hintView = (TextView) view.findViewById(R.id.text_hint);
            holder.actionView = (TextView) view.findViewById(R.id.text_activity_name);
            view.setTag(holder);
        } else {
            holder = (SystemViewHolder) view.getTag();
        }

        SystemMessage msg = (SystemMessage) items.get(i);

        // Only statuses 7 and 1 touch the views; any other status keeps what the recycled row last
        // showed, apart from the time.
        int status = msg.getStatus();

        holder.timeView.setText(TimeFormatter.formatRelative(msg.getTime() * 1000));

        if (status == 7) {
            updateStatusIcon(msg.getType() == 1, holder.contentView, null, i);

            AvatarLoader.load(holder.avatar, msg.getUserPhotoUrl(), i);
            holder.titleView.setText(msg.getUserName());
            holder.contentView.setVisibility(View.VISIBLE);
            holder.hintView.setVisibility(View.GONE);
            holder.actionView.setVisibility(View.GONE);

        } else if (status == 1) {
            holder.avatar.setImageResource(R.drawable.ic_avatara);
            holder.titleView.setText("阿凡题系统消息");
            // INVISIBLE rather than GONE keeps the content view's space in the layout.
            holder.contentView.setVisibility(View.INVISIBLE);
            holder.hintView.setVisibility(View.VISIBLE);
            holder.actionView.setVisibility(View.VISIBLE);

            holder.hintView.setText(msg.getTitle());
            holder.actionView.setText(msg.getContent());
            // Both text views get the read-state treatment, neither with an icon.
            updateStatusIcon(msg.getType() == 1, holder.actionView, null, i);
            updateStatusIcon(msg.getType() == 1, holder.hintView, null, i);
        }

        // A new listener is attached on every bind, so a recycled row never keeps the previous
        // item's action.
        SystemClickListener listener = new SystemClickListener(status, msg, holder.actionView);

        // 设置内容监听
        holder.setListener(listener);

        return view;
    }

    class SystemViewHolder extends MessageManager.ChangeListenerHolder {
        CircleImageView avatar;

        TextView titleView;

        TextView timeView;

        TextView contentView;

        TextView actionView;

        TextView hintView;

    }

    /**
     * The click is logged for analytics before the network check; a failed check skips both
     * actions.
     */
    class SystemClickListener implements MessageManager.MessageChangeListener {

        private int type;

        private MessageItem2 item;

        private TextView labelView;

        public SystemClickListener(int type, MessageItem2 item, TextView labelView) {
            super();
            this.type = type;
            this.item = item;
            this.labelView = labelView;
        }

        @Override
        public void onMessagesChanged() {

            AnalyticsUtils.trackEvent("message_clicked_" + item.getId(), null);
            if (LoginChecker.checkNetworkOrToast()) {

                Logger.debug("MessageSystem", "item click, type:" + type);
                if (type == 7) {
                    openFriendsPage(item);

                } else if (type == 1) {

                    // The message is marked read before counts are refreshed. The fragment takes
                    // priority; the activity's tabs are reloaded only when there is no fragment
                    // and the activity is a MessageActivity.
                    item.markRead();

                    if (null != messageFragment) {
                        messageFragment.refreshUnreadCounts();
                    } else if (activity instanceof MessageActivity) {
                        ((MessageActivity) activity).reloadMessageTabs();
                    }

                    // The cast holds because getView already cast every item to SystemMessage; a
                    // target activity id of 0 means no routing.
                    if (((SystemMessage) item).getTargetActivityId() != 0) {
                        ActivityRouter.openMessage(item, activity);
                    }

                }
            }
        }

    }
}
