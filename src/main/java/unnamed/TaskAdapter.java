/*
 * Builds a two-section task list: a header at position 0, the daily tasks, a second header, then
 * the newbie tasks. getItemViewType, getView, getTask and the background helpers all map positions
 * to sections using the same arithmetic on the two list sizes. Each task row is bound from a
 * UserTask through a recycled TaskViewHolder. Its buttons get listeners that open invite sharing,
 * show the task description, or claim the reward through TaskReceiveClickListener. bindTaskStatus
 * is public and static, so it can be applied to a holder without an adapter instance.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;

import java.util.ArrayList;

public class TaskAdapter extends BaseAdapter {

    /**
     * Both lists are stored as given, not copied. A null list counts as an empty section when
     * counting rows.
     */
    private ArrayList<UserTask> dailyTasks;
    private ArrayList<UserTask> newbieTasks;
    Activity activity;

    public TaskAdapter(ArrayList<UserTask> dailyTasks,
                       ArrayList<UserTask> newbieTasks,
                       Activity activity) {
        super();
        this.dailyTasks = dailyTasks;
        this.newbieTasks = newbieTasks;
        this.activity = activity;
    }

    private int countTasks(ArrayList<UserTask> tasks) {
        return tasks == null ? 0 : tasks.size();
    }

    /**
     * Header ITEM_TYPE	   ITEM_DESCRIPTION
     *  0       		   Header
     *  1       		   Normal Item
     */
    @Override
    public int getCount() {
        // The 2 covers the two section headers, which are always present even when a section has
        // no tasks. For example, 3 daily and 2 newbie tasks give 7 rows: a header at 0, daily
        // tasks at 1 to 3, a header at 4, and newbie tasks at 5 and 6.
        return 2 + (newbieTasks != null ? newbieTasks.size() : 0)
                + (dailyTasks != null ? dailyTasks.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // There are two view types, header and task row, so getView only receives a recycled view
        // of the type it asks for.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 and the position right after the last daily task are headers (type 0). With a
        // null daily list, that second header is at 1. With 3 daily tasks, the headers are at 0
        // and 4.
        if (position == 0 || (dailyTasks == null ? position == 1
                : position == dailyTasks.size() + 1)) {
            return 0;
        }
        return 1;
    }

    private View createHeaderView(int position) {
        // Header views are inflated fresh each time and never recycled. Position 0 gets the daily
        // title, and any other header position gets the newbie title.
        View v = LayoutInflater.from(activity).inflate(R.layout.task_item_section_view, null);
        TextView headerTextView = (TextView) v.findViewById(R.id.task_item_section_title);
        if (position == 0) {
            headerTextView.setText("日常任务");
        } else {
            headerTextView.setText("新手任务");
        }
        return v;
    }

    private View getTaskView(View convertView, int position) {
        // Inflates task_item the first time and caches its child views in a TaskViewHolder set as
        // the tag; a recycled row reuses that tag. The background and status icon are set first,
        // then the title, progress, status and invite button. The receive listener is replaced on
        // every bind so that it captures this row's task and position.
        TaskViewHolder holder;
        if (convertView == null) {
            convertView= LayoutInflater.from(activity).inflate(R.layout.task_item, null);
            holder = new TaskViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.task_item_title);
            holder.inviteButton = (ImageButton) convertView.findViewById(R.id.task_item_invite_btn);
            holder.progressText = (TextView) convertView.findViewById(R.id.task_item_progress);
            holder.rowBackground = (ImageView) convertView.findViewById(R.id.task_item_bg);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.task_item_progressb);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.task_item_state_icon);
            holder.receiveButton = (ImageButton) convertView.findViewById(R.id.task_item_receive_btn);
            holder.receiveText = (TextView) convertView.findViewById(R.id.task_item_recv_txt);
            holder.coinText = (TextView) convertView.findViewById(R.id.task_item_coin_amount_txt);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder)convertView.getTag();
        }

        UserTask task = getTask(position);
        updateRowBackground(holder, position);
        bindTitleAndReward(holder, task);
        bindProgress(holder, task);
        bindTaskStatus(holder, task);
        bindInviteButton(holder, task);

        holder.receiveButton.setOnClickListener(new TaskReceiveClickListener(this, task, holder, position));
        return convertView;
    }

    private void updateRowBackground(TaskViewHolder holder, int position) {
        // Picks the background from the row's place in its section: the only row, the first of
        // several, the last of several, or a middle row. The status icon is hidden on the only row
        // and on the last row. With 3 daily tasks, positions 1, 2 and 3 get the first, middle and
        // last backgrounds.
        if (isSingleItemSection(position)) {
            holder.rowBackground.setBackgroundResource(R.drawable.task_bg);
            holder.stateIcon.setVisibility(View.GONE);
        } else if (isFirstInMultiSection(position)) {
            holder.rowBackground.setBackgroundResource(R.drawable.task_first_bg);
            holder.stateIcon.setVisibility(View.VISIBLE);
        } else if (isLastInSection(position)) {
            holder.rowBackground.setBackgroundResource(R.drawable.task_last_bg);
            holder.stateIcon.setVisibility(View.GONE);
        } else {
            holder.rowBackground.setBackgroundResource(R.drawable.task_bg2);
            holder.stateIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Styles the receive button from the task status. Status 1 disables it. Status 2 enables it,
     * unless the task is already marked finished locally, in which case it shows the pending text.
     * Status 3 disables it with the received look. Any other status leaves the recycled row's
     * earlier styling in place.
     */
    public static void bindTaskStatus(TaskViewHolder holder, UserTask task) {
        switch (task.getStatus()) {
            case 1:
                holder.receiveButton.setBackgroundResource(R.drawable.task_status_undone);
                holder.receiveButton.setEnabled(false);
                holder.coinText.setTextColor(Color.WHITE);
                holder.receiveText.setText("未完成");
                holder.receiveText.setTextColor(Color.WHITE);
                break;
            case 2:
                holder.receiveButton.setBackgroundResource(R.drawable.task_status_done_unrecv);
                if (task.isFinished()) {
                    holder.receiveButton.setEnabled(false);
                    holder.receiveText.setText("领取中..");
                } else {
                    holder.receiveButton.setEnabled(true);
                    holder.receiveText.setText("领取");
                }
                holder.coinText.setTextColor(Color.rgb(254, 237, 76));
                holder.receiveText.setTextColor(Color.rgb(254, 237, 76));
                break;
            case 3:
                holder.receiveButton.setBackgroundResource(R.drawable.task_status_recved);
                holder.receiveButton.setEnabled(false);
                holder.coinText.setTextColor(Color.rgb(142, 32, 32));
                holder.receiveText.setText("已领取");
                holder.receiveText.setTextColor(Color.rgb(142, 32, 32));
                break;
            default:
                break;
        }
    }

    private UserTask getTask(int position) {
        // Positions from dailyCount + 2 onward index newbieTasks after subtracting both headers
        // and the daily rows. Lower positions index dailyTasks after subtracting the first header.
        // With 3 daily tasks, position 5 is newbie index 0 and position 2 is daily index 1. Header
        // positions are never passed in, because getView sends them elsewhere.
        if (position >= countTasks(dailyTasks) + 2) {
            return newbieTasks.get(position - countTasks(dailyTasks) - 2);
        } else {
            return dailyTasks.get(position - 1);
        }
    }

    private void bindTitleAndReward(TaskViewHolder holder, UserTask task) {
        holder.titleView.setText(task.getTaskName());
        holder.coinText.setText(task.getReward() + "币");
    }

    private void bindInviteButton(TaskViewHolder holder, UserTask task) {
        // A task whose name contains 邀请 gets the invite icon and opens the invite sharing screen.
        // Otherwise, a task with a description gets the info icon, which shows that description.
        // With neither, the button is made invisible but still takes its space.
        boolean isInviteTask = !TextUtils.isEmpty(task.getTaskName())
                && task.getTaskName().contains("邀请");
        if (TextUtils.isEmpty(task.getTaskDescription()) && !isInviteTask) {
            holder.inviteButton.setVisibility(View.INVISIBLE);
        } else {
            holder.inviteButton.setVisibility(View.VISIBLE);
            if (isInviteTask) {
                holder.inviteButton.setImageResource(R.drawable.icon_invite_friend);
                holder.inviteButton.setOnClickListener(new InviteFriendClickListener(this));
            } else {
                holder.inviteButton.setImageResource(R.drawable.task_info_icon);
                holder.inviteButton.setOnClickListener(new CopyInviteCodeClickListener(this, task));
            }
        }
    }

    private boolean isSingleItemSection(int position) {
        // True for the only task of a one-task section. That is position 1 for the daily section,
        // or the first position after the second header for the newbie section.
        return (dailyTasks != null && dailyTasks.size() == 1 && position == 1)
                || (newbieTasks != null && newbieTasks.size() == 1 && position == countTasks(dailyTasks) + 2);
    }

    private void bindProgress(TaskViewHolder holder, UserTask task) {
        // The bar gets finished / sum as a percentage, truncated to an int: 2 of 3 gives 66. The
        // text caps the finished count at the sum, so 5 of 3 shows 3/3.
        holder.progressBar.setProgress(
                (int)((double) task.getFinishedNum() / (double) task.getSumNum() * 100));
        holder.progressText.setText((task.getFinishedNum() > task.getSumNum() ?
                task.getSumNum() : task.getFinishedNum()) + "/" + task.getSumNum());
    }

    private boolean isFirstInMultiSection(int position) {
        // Uses the same positions as isSingleItemSection, but for sections with two or more tasks,
        // where they mark the first task row.
        return (dailyTasks != null && dailyTasks.size() > 1 && position == 1)
                || (newbieTasks != null && newbieTasks.size() > 1 && position == countTasks(dailyTasks) + 2);
    }

    private boolean isLastInSection(int position) {
        // The last row of a multi-task section is at the daily count, or at newbie count + daily
        // count + 1. With 3 daily and 2 newbie tasks, these are positions 3 and 6.
        return (dailyTasks != null && dailyTasks.size() > 1 && position == dailyTasks.size())
                || (newbieTasks != null && newbieTasks.size() > 1 && position == newbieTasks.size() + countTasks(dailyTasks) + 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Header positions are detected with the same rule as getItemViewType and ignore
        // convertView. Every other position is a task row.
        if (position == 0) {
            return createHeaderView(position);
        } else if ((dailyTasks == null ? position == 1 : position == dailyTasks.size() + 1)) {
            return createHeaderView(position);
        }
        return getTaskView(convertView, position);
    }

    /**
     * Caches the child views of one task row. It is set as the row's tag, and
     * TaskReceiveClickListener also keeps it so it can update the row when a claim starts.
     */
    public static class TaskViewHolder {
        TextView titleView;
        ProgressBar progressBar;
        ImageView stateIcon;
        ImageView rowBackground;
        ImageButton inviteButton;
        TextView progressText;
        ImageButton receiveButton;
        TextView receiveText;
        TextView coinText;
    }
}
