/*
 * Lists users who can be asked for help, each with avatar, name, balance, gender, optional age and
 * grade, a tag image and a checkbox. Selection lives in the caller's checked list, indexed in step
 * with users. getView reads it to set each checkbox and installs row and checkbox listeners that
 * both go through toggleSelected, which keeps at most three entries true.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti.view.SexualImageView;
import com.obtezo.zuoyeshenqi.afanti.view.VView;

import java.util.ArrayList;

public class SeekHelpAdapter extends BaseAdapter {
    private static final String TAG = "SeekHelpAdapter:";

    private ArrayList<User> users;
    private Context context;
    private Bitmap placeholderBitmap;

    /**
     * Entry i says whether user i is selected; it needs at least as many entries as users, since
     * getView and toggleSelected index it by position.
     */
    private ArrayList<Boolean> checked;

    public SeekHelpAdapter(ArrayList<User> users, Context context, ArrayList<Boolean> checked) {
        this.users = users;
        this.context = context;
        this.checked = checked;
    }

    @Override
    public int getCount() {
        // A null user list gives an empty list rather than an exception.
        return users == null ? 0 : users.size();
    }

    /**
     * getItem returns the position itself rather than the User, and getItemId returns the same
     * position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SeekHelpViewHolder seekHelpViewHolder;

        // New rows inflate the layout and cache all eleven child views in a holder stored as the
        // tag; recycled rows take the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.seek_helper_list_item, null);
            seekHelpViewHolder = new SeekHelpViewHolder();
            seekHelpViewHolder.container = (RelativeLayout) convertView.findViewById(R.id.seek_helper_item_container);
            seekHelpViewHolder.avatarView = (VView) convertView.findViewById(R.id.seek_helper_avatar);
            seekHelpViewHolder.nameView = (TextView) convertView.findViewById(R.id.seek_helper_name);
            seekHelpViewHolder.genderView = (SexualImageView) convertView.findViewById(R.id.seek_helper_gender);
            seekHelpViewHolder.balanceView = (TextView) convertView.findViewById(R.id.seek_helper_balance);
            seekHelpViewHolder.ageLabel = (TextView) convertView.findViewById(R.id.seek_helper_age_label);
            seekHelpViewHolder.ageView = (TextView) convertView.findViewById(R.id.seek_helper_age);
            seekHelpViewHolder.gradeLabel = (TextView) convertView.findViewById(R.id.seek_helper_grade_label);
            seekHelpViewHolder.gradeView = (TextView) convertView.findViewById(R.id.seek_helper_grade);
            seekHelpViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.seek_helper_checkbox);
            seekHelpViewHolder.tagsView = (ImageView) convertView.findViewById(R.id.seek_helper_avatar_tags);
            convertView.setTag(seekHelpViewHolder);
        } else {
            seekHelpViewHolder = (SeekHelpViewHolder) convertView.getTag();
        }

        User user = users.get(position);

        bindAvatar(seekHelpViewHolder.avatarView, user.getIconUrl(), position, user.getCertify());

        seekHelpViewHolder.nameView.setText(user.getUserName());
        seekHelpViewHolder.balanceView.setText(user.getAccount_balance() + context.getResources().getString(R.string.rmb));
        seekHelpViewHolder.genderView.setSextual(user.getSextual());

        // Age label and value show only when the age text lacks the character 未; the else branch
        // hides both so a recycled row keeps no other user's age. Grade below follows the same
        // rule.
        if (!user.getAge().contains("未")) {
            seekHelpViewHolder.ageLabel.setVisibility(View.VISIBLE);
            seekHelpViewHolder.ageView.setVisibility(View.VISIBLE);
            seekHelpViewHolder.ageView.setText(user.getAge());
        }else{
            seekHelpViewHolder.ageLabel.setVisibility(View.GONE);
            seekHelpViewHolder.ageView.setVisibility(View.GONE);
        }
        if (!user.getGrade().contains("未")) {
            seekHelpViewHolder.gradeLabel.setVisibility(View.VISIBLE);
            seekHelpViewHolder.gradeView.setVisibility(View.VISIBLE);
            seekHelpViewHolder.gradeView.setText(user.getGrade());
        }else{
            seekHelpViewHolder.gradeLabel.setVisibility(View.GONE);
            seekHelpViewHolder.gradeView.setVisibility(View.GONE);
        }

        // Set from checked on every bind, since a recycled row may carry another user's box state.
        if (checked.get(position)) {
            seekHelpViewHolder.checkBox.setChecked(true);
        } else {
            seekHelpViewHolder.checkBox.setChecked(false);
        }

        // Fresh listeners capture this row's position on each bind, replacing those left from the
        // view's previous position.
        seekHelpViewHolder.container.setOnClickListener(new SeekHelpItemClickListener(this, position));
        seekHelpViewHolder.checkBox.setOnClickListener(new SeekHelpCheckClickListener(this, position));
        bindTags(seekHelpViewHolder, user, position);
        return convertView;
    }

    /**
     * A null tag array hides the tag image; otherwise it is shown and TagImageHelper chooses what
     * it displays for this index. A null user leaves the view as it was.
     */
    private void bindTags(SeekHelpViewHolder holder, User user, int index) {
        if (user != null) {
            User.Tag[] userTag = user.getUserTag();
            if (userTag == null) {
                holder.tagsView.setVisibility(View.GONE);
            } else {
                holder.tagsView.setVisibility(View.VISIBLE);
                TagImageHelper.showRightTag(userTag, holder.tagsView, index);
            }
        }
    }


    private void bindAvatar(VView avatarView, String iconUrl, int position, VView.V certifyState) {
        // Both the avatar view and its icon button are tagged with the row position before
        // AvatarLoader loads the icon and certify state.
        avatarView.setTag(position);
        avatarView.getIbIcon().setTag(position);
        AvatarLoader.load(avatarView, iconUrl, certifyState);
    }

    public void toggleSelected(CheckBox checkBox, int position) {
        // Counts current selections first; with 3 already checked, tapping an unchecked user shows
        // a toast and forces its box off, so a fourth pick is refused.
        int count = 0;
        for (Boolean aBoolean : checked) {
            if (aBoolean) {
                count++;
            }
        }
        if (!checked.get(position) && count >= 3) {
            ToastUtil2.showShort("最多求助3个好友哦~");
            // When the tap came from the box itself, the CheckBox has already toggled before its
            // listener runs, so this puts it back off.
            checkBox.setChecked(false);
            return;
        }
        // Otherwise the stored state flips and the box is set to match, keeping box and checked in
        // step whether the tap came from the box or the row.
        if (checked.get(position)) {
            checkBox.setChecked(false);
            checked.set(position, false);
        } else {
            checkBox.setChecked(true);
            checked.set(position, true);
        }
    }

    static class SeekHelpViewHolder {
        RelativeLayout container;
        VView avatarView;
        TextView nameView;
        SexualImageView genderView;
        TextView balanceView;
        TextView ageLabel;
        TextView ageView;
        TextView gradeLabel;
        TextView gradeView;
        CheckBox checkBox;
        ImageView tagsView;
    }
}
