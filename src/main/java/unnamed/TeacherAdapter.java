/*
 * Lists teachers as rows showing the name, price, availability text, score, avatar, level and
 * grade, plus an action button styled from getWbStatus. Each row stores its teacher object as the
 * tag of both the action button and the name area, and the click listeners read it back from the
 * clicked view. The button passes the teacher to the TeacherBinder set through setListener, and
 * the name area opens the teacher detail screen. The button label comes from a stored preference,
 * with a string resource used when the preference is absent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.zuoyeshenqi.afanti.R;
import com.obtezo.zuoyeshenqi.afanti.basicclass.Teacher;
import com.obtezo.zuoyeshenqi.afanti.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class TeacherAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. A null list shows no rows.
     */
    public List<Teacher> teachers;
    Context context;
    private String buttonText;
    private LayoutInflater inflater;
    TeacherBinder listener;

    public TeacherAdapter(Context context, List<Teacher> teachers) {
        this.context = context;
        this.teachers = teachers;
        inflater = LayoutInflater.from(context);
        // Read only here, so a later change to the preference is seen only by a new adapter.
        buttonText = PrefsManager.getInstance().getString("whiteborad_button_text",
                context.getResources().getString(R.string.lepad_teacher_request));
    }

    public void setListener(TeacherBinder teacherBinder) {
        this.listener = teacherBinder;
    }

    @Override
    public int getCount() {
        return teachers != null ? teachers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position beyond the list, and getView checks for null before binding.
        return teachers != null && teachers.size() > position ? teachers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class TeacherViewHolder {
        LinearLayout nameView;
        TextView statusView;
        CircleImageView avatarView;
        TextView tagView;
        TextView gradeView;
        TextView subjectView;
        TextView introView;
        TextView timeView;
        TextView scoreView;
        TextView priceView;
        TextView extraView;
        Button actionButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeacherViewHolder holder;
        if (convertView == null) {
            holder = new TeacherViewHolder();
            convertView = inflater.inflate(R.layout.teacher_item, null);
            holder.nameView = (LinearLayout)convertView.findViewById(R.id.rl_name);
            holder.avatarView = (CircleImageView)convertView.findViewById(R.id.teacher_img);
            holder.subjectView = (TextView) convertView.findViewById(R.id.teacher_name);
            holder.priceView = (TextView)convertView.findViewById(R.id.teacher_course);
            holder.actionButton = (Button)convertView.findViewById(R.id.bt_book);
            holder.statusView = (TextView)convertView.findViewById(R.id.tv_status);
            holder.tagView = (TextView)convertView.findViewById(R.id.teacher_level);
            holder.gradeView = (TextView)convertView.findViewById(R.id.teacher_grade);
            holder.introView = (TextView)convertView.findViewById(R.id.teacher_intro);
            holder.scoreView = (TextView)convertView.findViewById(R.id.tv_score);
            holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
            holder.extraView = (TextView)convertView.findViewById(R.id.teacher_free);
            convertView.setTag(holder);
        } else {
            holder = (TeacherViewHolder)convertView.getTag();
        }

        // A null teacher leaves all the row's views as they were from any earlier bind.
        Teacher t = (Teacher)getItem(position);
        if (t != null) {
            new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.head_default)
                    .showImageForEmptyUri(R.drawable.head_default)
                    .showImageOnFail(R.drawable.head_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();

            holder.subjectView.setText(t.getUserName());
            // The price is shown with its unit, as on the teachers list.
            holder.priceView.setText(t.getPrice() + t.getPriceUnit());

            // Empty time, status, grade and intro values clear the earlier text, so a reused row
            // does not keep a previous teacher's text.
            if (!TextUtils.isEmpty(t.getBriefDetail())) {
                holder.timeView.setText(t.getBriefDetail());
            } else {
                holder.timeView.setText("");
            }
            // The star value is divided by ten for display, so 45 shows as 4.5.
            holder.scoreView.setText(t.getStar() / 10.0 + "");

            // No load happens when the URL is null, and the avatar view keeps whatever image it
            // already had.
            if (t.getIconUrl() != null) {
                AvatarLoader.showAvatar(holder.avatarView, t.getIconUrl(), position);
            }

            if (t.getCommentTag() != null && !t.getCommentTag().isEmpty()) {
                holder.statusView.setText(t.getCommentTag());
            } else {
                holder.statusView.setText("");
            }

            if (t.getLevel() != null && !t.getLevel().isEmpty()) {
                holder.tagView.setText(t.getLevel());
                holder.tagView.setVisibility(View.VISIBLE);
            } else {
                // The tag is hidden when the level is empty and shown again when a later teacher
                // on the reused row has a level.
                holder.tagView.setVisibility(View.GONE);
            }

            if (t.getGrade() != null && !t.getGrade().isEmpty()) {
                holder.gradeView.setText(t.getGrade());
            } else {
                holder.gradeView.setText("");
            }

            if (t.getBriefExtra() != null && !t.getBriefExtra().isEmpty()) {
                holder.introView.setText(t.getBriefExtra());
            } else {
                holder.introView.setText("");
            }

            // Status 1 enables the button with the configured label. Status 2 disables it with the
            // booked label. Any other value disables it with the offline label and gray text.
            if (t.getWbStatus() == 1) {
                holder.actionButton.setEnabled(true);
                holder.actionButton.setBackgroundResource(R.drawable.green_btn_style);
                holder.actionButton.setTextColor(
                        Color.parseColor("#FFFFFF"));
                holder.actionButton.setText(buttonText);
            } else if (t.getWbStatus() == 2) {
                holder.actionButton.setEnabled(false);
                holder.actionButton.setBackgroundResource(R.drawable.orange_btn_style);
                holder.actionButton.setTextColor(
                        Color.parseColor("#FFFFFF"));
                holder.actionButton.setText(context.getString(R.string.lepad_teacher_booked));
            } else {
                holder.actionButton.setEnabled(false);
                holder.actionButton.setBackgroundResource(R.drawable.gray_btn_style);
                holder.actionButton.setTextColor(Color.parseColor("#969DA6"));
                holder.actionButton.setText(context.getString(R.string.lepad_teacher_offline));
            }

            // The tag is how TeacherButtonClickListener finds the teacher. The listeners are
            // created again on each bind, so they always match the row's current teacher.
            holder.actionButton.setTag(t);
            holder.actionButton.setOnClickListener(new TeacherButtonClickListener(this));

            // TeacherDetailClickListener reads this tag to find the teacher's user id.
            holder.nameView.setTag(t);
            holder.nameView.setOnClickListener(new TeacherDetailClickListener(this));
        }
        return convertView;
    }
}
