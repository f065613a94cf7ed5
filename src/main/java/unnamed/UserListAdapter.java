/*
 * Shows a list of users with avatar, name, balance, gender, age, grade, tags, a clover level view
 * and a follow button. Rows are recycled through a UserViewHolder kept as the tag. After binding,
 * the views beside the name are measured, and the name is limited to the screen width left over.
 * Follow clicks run through FollowClickListener. Each clover load reports back through
 * CloverLevelListener, which refreshes the whole list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.activity.BackActionBarActivity;
import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.utils.UserInfo;
import com.obtezo.zuoyeshenqi.afanti.view.FcloverView;
import com.obtezo.zuoyeshenqi.afanti.view.FollowImageButton;
import com.obtezo.zuoyeshenqi.afanti.view.SexualImageView;
import com.obtezo.zuoyeshenqi.afanti.view.VView;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. A null list shows no rows.
     */
    private ArrayList<User> users;
    BackActionBarActivity activity;

    public UserListAdapter(ArrayList<User> users, BackActionBarActivity activity) {
        super();
        this.users = users;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not looked up through getItem; getView reads the users list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Hides the tag image when the user has no tag array. Otherwise it shows the image and lets
     * TagImageHelper choose it from the tags. A null user changes nothing.
     */
    private void bindUserTags(UserViewHolder holder, User user, int position) {
        if (user != null) {
            User.Tag[] tags = user.getUserTag();
            if (tags == null) {
                holder.tagsView.setVisibility(View.GONE);
            } else {
                holder.tagsView.setVisibility(View.VISIBLE);
                TagImageHelper.showRightTag(tags, holder.tagsView, position);
            }
        }

    }

    static class UserViewHolder {
        VView avatarView;
        TextView nameView;
        SexualImageView genderView;
        TextView balanceView;
        TextView ageLabel;
        TextView ageView;
        TextView gradeLabel;
        TextView gradeView;
        FollowImageButton followButton;
        ImageView tagsView;
        FcloverView cloverView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.me_lepad_list_item, null);
            holder = new UserViewHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_lepad_label);
            holder.genderView = (SexualImageView)convertView.findViewById(R.id.gender_sexual_image);
            holder.balanceView = (TextView)convertView.findViewById(R.id.tv_lepad_credit);
            holder.ageLabel = (TextView)convertView.findViewById(R.id.teacher_info_age);
            holder.ageView = (TextView)convertView.findViewById(R.id.teacher_info_age);
            holder.gradeLabel = (TextView)convertView.findViewById(R.id.teacher_info_grade);
            holder.gradeView = (TextView)convertView.findViewById(R.id.teacher_info_grade);
            holder.followButton = (FollowImageButton)convertView.findViewById(R.id.teacher_follow);
            holder.tagsView = (ImageView)convertView.findViewById(R.id.teacher_info_tag);
            holder.cloverView = (FcloverView)convertView.findViewById(R.id.fv_clover);
            holder.avatarView = (VView)convertView.findViewById(R.id.teacher_portrait_imageview);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder)convertView.getTag();
        }

        // getView is only called for positions below getCount, so the list is non-null here.
        User u = users.get(position);
        holder.nameView.setText(u.getUserName());
        holder.balanceView.setText(u.getAccount_balance() + activity.getResources().getString(R.string.me_credit));
        holder.genderView.setSextual(u.getSextual());
        AvatarLoader.showAvatarWithBadge(holder.avatarView, u.iconURL, u.getCertify());
        // An age or grade containing 未 hides both its label and its value. getAge and getGrade are
        // called directly, so they must not return null.
        if (!u.getAge().contains("未")) {
            holder.ageLabel.setVisibility(View.VISIBLE);
            holder.ageView.setVisibility(View.VISIBLE);
            holder.ageView.setText(u.getAge());
        } else {
            holder.ageLabel.setVisibility(View.GONE);
            holder.ageView.setVisibility(View.GONE);
        }
        if (!u.getGrade().contains("未")) {
            holder.gradeLabel.setVisibility(View.VISIBLE);
            holder.gradeView.setVisibility(View.VISIBLE);
            holder.gradeView.setText(u.getGrade());
        } else {
            holder.gradeLabel.setVisibility(View.GONE);
            holder.gradeView.setVisibility(View.GONE);
        }
        // On the signed-in user's own row, the follow button is hidden but keeps its space. Other
        // rows get the current follow state and a listener bound to that user.
        if (u.getUserId() == UserInfo.getInstance().getUserId()) {
            holder.followButton.setVisibility(View.INVISIBLE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setFollowState(u.getRelationType());
            holder.followButton.setOnClickListener(new FollowClickListener(this, u));
        }
        bindUserTags(holder, u, position);

        // When loading finishes, CloverLevelListener calls notifyDataSetChanged, which runs
        // getView again for the visible rows.
        holder.cloverView.loadFclover(u.getFcloverLevel(), new CloverLevelListener(this));

        // A size of 0 with UNSPECIFIED lets each view report its natural size. This is needed so
        // getMeasuredWidth returns a real width on a freshly inflated row that has not been laid
        // out yet.
        int both = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.followButton.measure(both, both);
        holder.tagsView.measure(both, both);
        holder.cloverView.measure(both, both);
        holder.genderView.measure(both, both);
        // The screen width minus the measured widths of the follow, tag, clover and gender views,
        // minus 74 dp of margins and three 5 dp gaps. Example: a 1080 px screen, dpToPx giving 3
        // px per dp, and views 150, 60, 90 and 45 px wide. Then 1080 − 150 − 222 − 60 − 15 − 90 −
        // 15 − 45 − 15 = 468 px.
        int maxWidth = DisplayUtils.getScreenWidth(activity)
                - holder.followButton.getMeasuredWidth()
                - DisplayUtils.dpToPx(34 + 20 + 15 + 5, activity)
                - holder.tagsView.getMeasuredWidth()
                - DisplayUtils.dpToPx(5, activity)
                - holder.cloverView.getMeasuredWidth()
                - DisplayUtils.dpToPx(5, activity)
                - holder.genderView.getMeasuredWidth()
                - DisplayUtils.dpToPx(5, activity);
        holder.nameView.setMaxWidth(maxWidth);
        return convertView;
    }
}
