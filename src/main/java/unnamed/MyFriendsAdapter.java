/*
 * Shows a list of Item rows with a title, a formatted timestamp and, depending on the item's
 * flags, a score, count, content and two icons. getView reuses rows through a FriendViewHolder
 * kept in the view tag and passes the holder to bindView. bindView sets the two fixed button
 * images and then fills fields by flag. The constructor never leaves the list null, so getCount
 * can read it directly.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 好友列表Adapter
 */
public class MyFriendsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Item> friends;

    static class FriendViewHolder {
        ImageButton leftButton;
        TextView nameText;
        TextView timeText;
        ImageButton rightButton;
        TextView scoreText;
        TextView detailText;
        TextView countText;
        TextView contentText;
        ImageView badgeIcon;
        ImageView statusIcon;
    }

    public MyFriendsAdapter(Context context, ArrayList<Item> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A non-empty list is kept as given. A null or empty list is replaced with a new list, so
        // an empty list passed in is not the one the adapter holds.
        if (items != null && items.size() > 0) {
            this.friends = items;
        } else if (items == null) {
            this.friends = new ArrayList<Item>();
        } else if (items.size() == 0) {
            this.friends = new ArrayList<Item>();
        }
    }

    public String formatTime(long timestamp) {
        // Calendar.getInstance uses the default locale and time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // Calendar.MONTH is zero-based
        String timeStr = "" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        timeStr += "   ";
        // Fields are not zero-padded: hour 9 and minute 5 print as "9:5", and month 3, day 7 as
        // "3-7". Three spaces separate the date from the time.
        timeStr += calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);

        return timeStr;
    }

    public void bindView(FriendViewHolder friendsHolder, int position) {
        // Both button images are set on every bind, whatever the flags.
        friendsHolder.leftButton.setImageDrawable(context.getResources().getDrawable(R.drawable.finish_success_icon));
        friendsHolder.rightButton.setImageDrawable(context.getResources().getDrawable(R.drawable.finish_wrong_icon));

        // Flag 0 fills every field; flags 1 and 2 clear score, count and content; any other flag
        // leaves the text fields as they were.
        int flags = friends.get(position).getFlags();
        if (flags == 0) {
            friendsHolder.nameText.setText(friends.get(position).getTitle());
            String timeStr = this.formatTime(friends.get(position).getTimestamp());
            friendsHolder.timeText.setText(timeStr);
            // Subtitle and summary are joined with no separator.
            friendsHolder.scoreText.setText(friends.get(position).getSubtitle() + friends.get(position).getSummary());
            friendsHolder.detailText.setText(friends.get(position).getLabel());
            // The empty-string prefix turns the int into text. A bare int passed to setText would
            // be read as a string resource id.
            friendsHolder.countText.setText("" + friends.get(position).getCount());
            friendsHolder.contentText.setText("" + friends.get(position).getPosition());
            friendsHolder.badgeIcon.setVisibility(View.VISIBLE);
            friendsHolder.statusIcon.setVisibility(View.VISIBLE);
        } else if (flags == 1 || flags == 2) {
            friendsHolder.nameText.setText(friends.get(position).getTitle());
            String timeStr = this.formatTime(friends.get(position).getTimestamp());
            friendsHolder.timeText.setText(timeStr);
            friendsHolder.detailText.setText(friends.get(position).getLabel());
            friendsHolder.scoreText.setText("");
            friendsHolder.countText.setText("");
            friendsHolder.contentText.setText("");
            // The icons are hidden for flags 1 and 2 and shown for flag 0.
            friendsHolder.badgeIcon.setVisibility(View.GONE);
            friendsHolder.statusIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId return fixed values; bindView reads friends directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.debug("MyFriendsAdapter getView", "~~~~~~~~~~~~~~~~~~~~~~call getView~~~~~~~~~~~~~~~~~");
        FriendViewHolder holder;
        if (convertView == null) {
            holder = new FriendViewHolder();
            convertView = inflater.inflate(R.layout.my_rank_friend_item, null);
            holder.leftButton = (ImageButton) convertView.findViewById(R.id.leftButton);
            holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
            holder.timeText = (TextView) convertView.findViewById(R.id.timeText);
            holder.rightButton = (ImageButton) convertView.findViewById(R.id.rightButton);
            holder.scoreText = (TextView) convertView.findViewById(R.id.scoreText);
            holder.detailText = (TextView) convertView.findViewById(R.id.detailText);
            holder.countText = (TextView) convertView.findViewById(R.id.countText);
            holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
            holder.badgeIcon = (ImageView) convertView.findViewById(R.id.badgeIcon);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.statusIcon);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        bindView(holder, position);
        return convertView;
    }
}
